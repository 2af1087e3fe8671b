package standin;

import com.alibaba.fastjson.JSONObject;

/**
 * The detail blocks of the stand-in's dictionary answer (E-DICT): word groups, usage, affixes,
 * derivatives, synonyms, exam frequency, bilingual and film examples, senses, ... The E-DICT
 * endpoint builds the answer's core (machine translation, usual meanings, phonetics) and hands it
 * here, with the word asked for and the direction, to add the blocks that AllDictsParser reads.
 */
public final class DictBlocks {
    private DictBlocks() {
    }

    public static void add(JSONObject answer, String word, String from, String to) {
    }
}
