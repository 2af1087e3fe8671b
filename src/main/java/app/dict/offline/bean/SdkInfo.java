/*
 * Holds one list of integers for each of ten language codes, with plain getters and setters and a
 * toString that prints all ten. No value is checked or derived here.
 */
package app.dict.offline.bean;

import java.util.List;

public class SdkInfo {

    /**
     * Any list may be null until it is set. Getters return the stored list object itself and
     * setters store the given reference, so changes made through either side are shared.
     */
    public List<Integer> en;
    public List<Integer> ja;
    public List<Integer> ko;
    public List<Integer> ru;
    public List<Integer> es;
    public List<Integer> fr;
    public List<Integer> de;
    public List<Integer> it;
    public List<Integer> pt;
    public List<Integer> vi;

    public List<Integer> getDe() {
        return de;
    }

    public List<Integer> getEn() {
        return en;
    }

    public List<Integer> getEs() {
        return es;
    }

    public List<Integer> getFr() {
        return fr;
    }

    public List<Integer> getIt() {
        return it;
    }

    public List<Integer> getJa() {
        return ja;
    }

    public List<Integer> getKo() {
        return ko;
    }

    public List<Integer> getPt() {
        return pt;
    }

    public List<Integer> getRu() {
        return ru;
    }

    public List<Integer> getVi() {
        return vi;
    }

    public void setDe(List<Integer> de) {
        this.de = de;
    }

    public void setEn(List<Integer> en) {
        this.en = en;
    }

    public void setEs(List<Integer> es) {
        this.es = es;
    }

    public void setFr(List<Integer> fr) {
        this.fr = fr;
    }

    public void setIt(List<Integer> it) {
        this.it = it;
    }

    public void setJa(List<Integer> ja) {
        this.ja = ja;
    }

    public void setKo(List<Integer> ko) {
        this.ko = ko;
    }

    public void setPt(List<Integer> pt) {
        this.pt = pt;
    }

    public void setRu(List<Integer> ru) {
        this.ru = ru;
    }

    public void setVi(List<Integer> vi) {
        this.vi = vi;
    }

    /**
     * Prints each list through its own toString. Unset codes appear as null.
     */
    @Override
    public String toString() {
        return "SdkInfo{" +
                "en=" + en +
                ", ja=" + ja +
                ", ko=" + ko +
                ", ru=" + ru +
                ", es=" + es +
                ", fr=" + fr +
                ", de=" + de +
                ", it=" + it +
                ", pt=" + pt +
                ", vi=" + vi +
                '}';
    }
}
