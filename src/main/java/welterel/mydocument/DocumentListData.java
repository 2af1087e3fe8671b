/*
 * Holds one page of the document list as parsed from the server: the items and the page count.
 * Only list and pages are stored. The code, curr, pageSize, total and message setters accept a
 * value and keep nothing, and DocumentItem does the same for device token, direction, size, url
 * and system.
 */
package welterel.mydocument;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class DocumentListData {
   /**
    * Null when the response had no content array; otherwise it holds one entry per array element.
    */
   @Nullable
   public List<DocumentItem> list;
   /**
    * Total page count. The presenter treats null as 0 when deciding whether more pages exist.
    */
   @Nullable
   public Integer pages;

   @Nullable
   public final List<DocumentItem> getList() {
      return this.list;
   }

   public final void setList(@Nullable List<DocumentItem> list) {
      this.list = list;
   }

   @Nullable
   public final Integer getPages() {
      return this.pages;
   }

   public final void setPages(@Nullable Integer pages) {
      this.pages = pages;
   }

   public final void setCode(@Nullable Integer code) {
   }

   public final void setCurr(@Nullable Integer curr) {
   }

   public final void setPageSize(@Nullable Integer pageSize) {
   }

   public final void setTotal(@Nullable Integer total) {
   }

   public final void setMessage(@Nullable String message) {
   }

   public static final class DocumentItem {
      @Nullable
      public String fileId;
      @Nullable
      public String fileName;
      @Nullable
      public Integer fileState;
      @Nullable
      public Long uploadTime;
      /**
       * Display state that the parser derives from fileState and that polling later replaces. For
       * example, it is "3" when fileState is 100, the negative code as text on error, and "1" for
       * other non-negative values.
       */
      @Nullable
      public String state;

      @Nullable
      public final String getFileId() {
         return this.fileId;
      }

      public final void setFileId(@Nullable String fileId) {
         this.fileId = fileId;
      }

      @Nullable
      public final String getFileName() {
         return this.fileName;
      }

      public final void setFileName(@Nullable String fileName) {
         this.fileName = fileName;
      }

      @Nullable
      public final Integer getFileState() {
         return this.fileState;
      }

      public final void setFileState(@Nullable Integer fileState) {
         this.fileState = fileState;
      }

      @Nullable
      public final Long getUploadTime() {
         return this.uploadTime;
      }

      public final void setUploadTime(@Nullable Long uploadTime) {
         this.uploadTime = uploadTime;
      }

      @Nullable
      public final String getState() {
         return this.state;
      }

      public final void setState(@Nullable String state) {
         this.state = state;
      }

      public final void setDeviceToken(@Nullable String deviceToken) {
      }

      public final void setDirection(@Nullable String direction) {
      }

      public final void setFileSize(@Nullable String fileSize) {
      }

      public final void setFileUrl(@Nullable String fileUrl) {
      }

      public final void setSystem(@Nullable String system) {
      }
   }
}
