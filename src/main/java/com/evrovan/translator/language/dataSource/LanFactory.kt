/*
 * Holds two source-retention parameter markers that tag parameters but enforce nothing at run
 * time.
 */
package com.evrovan.translator.language.dataSource

class LanFactory {

  @Target(AnnotationTarget.VALUE_PARAMETER)
  @Retention(AnnotationRetention.SOURCE)
  annotation class LanEnum

  @Target(AnnotationTarget.VALUE_PARAMETER)
  @Retention(AnnotationRetention.SOURCE)
  annotation class LanInfoType

}
