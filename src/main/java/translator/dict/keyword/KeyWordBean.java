/*
 * Holds one parsed dictionary keyword: the word, an ordered map from pos label to its meanings
 * joined by ";", a level string stored as type, a list of phonetics and an expanded flag.
 * KeyWordParser fills the word, map, type and phonetics, while expanded starts false and changes
 * only through setExpanded. Equality and hashing use only word, info and type.
 */
package translator.dict.keyword;

import app.phonetic.PhoneticBean;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.List;

public final class KeyWordBean{

    public final LinkedHashMap<String ,String> getInfo(){
        return info;
    }

    public final boolean isExpanded(){
        return expanded;
    }

    public final void setExpanded(boolean z){
        expanded = z;
    }

    public final String getWord(){
        return word;
    }

    public final List<PhoneticBean> getPhonetics(){
        return phonetics;
    }

    public final String getType(){
        return type;
    }

    public final void setPhonetics(List<PhoneticBean> list){
        phonetics = list;
    }

    public final void setType(String s){
        type = s;
    }

    /**
     * The two-argument form leaves type as the empty string, which is what the parser keeps when a
     * keyword has no level list.
     */
    public KeyWordBean(String key, LinkedHashMap<String, String> linkedhashmap){
        this(key, linkedhashmap, "");
    }

    public KeyWordBean(String s, LinkedHashMap<String, String> linkedhashmap, String s1){
        expanded = false;
        word = s;
        info = linkedhashmap;
        type = s1;
    }

    /**
     * Compares word, info and type null-safely via Intrinsics.areEqual; expanded and phonetics are
     * ignored, so beans that differ only in those fields are equal.
     */
    public boolean equals(Object obj){
        if (this == obj){
            return true;
        }
        else{
            if (obj instanceof KeyWordBean){
                KeyWordBean other = (KeyWordBean)obj;
                if (Intrinsics.areEqual(word, other.word) && Intrinsics.areEqual(info, other.info) && Intrinsics.areEqual(type, other.type)){
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Computes (hash(word) * 31 + hash(info)) * 31 + hash(type), with null fields counting as 0,
     * using the same fields as equals; e.g. a null word and type with an empty map give 0.
     */
    public int hashCode(){
        int i;
        int j;
        i = 0;
        String s = word;
        if (s != null){
            j = s.hashCode();
        }
        else{
            j = 0;
        }
        j *= 31;
        LinkedHashMap<String ,String> lnm = info;
        int k;
        String s2 ;
        if (lnm != null){
            k = lnm.hashCode();
        }
        else{
            k = 0;
        }
        k = (k + j) * 31;
        s2 = type;
        if (s2 != null){
            i = s2.hashCode();
        }
        return k + i;
    }

    public String toString(){
        return (new StringBuilder()).append("KeyWordBean(word=").append(word).append(", info=").append(info).append(", type=").append(type).append(")").toString();
    }

    public String word;
    public LinkedHashMap<String ,String> info;
    public String type;
    public boolean expanded;
    public List<PhoneticBean> phonetics;
}
