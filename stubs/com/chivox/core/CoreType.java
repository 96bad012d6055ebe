// Stand-in for the Chivox speech-scoring SDK (com.chivox.core.CoreType): the scoring kinds the app
// asks for (Chinese sentence, English child sentence and word). A stand-in; see standin.speech.
package com.chivox.core;

public enum CoreType {
    cn_sent_raw_new,
    en_sent_child,
    en_word_child
}
