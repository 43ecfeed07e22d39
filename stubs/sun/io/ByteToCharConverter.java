/*
 * Stand-in for the JDK's sun.io.ByteToCharConverter, which later JDKs removed. Only the members
 * that FileSystemManager.main calls, decoding through java.nio.charset.
 */
package sun.io;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

public class ByteToCharConverter {

    private final CharsetDecoder decoder;

    private ByteToCharConverter(Charset charset) {
        decoder = charset.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT);
    }

    public static ByteToCharConverter getConverter(String encoding) {
        // An unknown encoding throws the unchecked UnsupportedCharsetException here; the JDK class
        // threw UnsupportedEncodingException.
        return new ByteToCharConverter(Charset.forName(encoding));
    }

    public char[] convertAll(byte[] input) throws CharacterCodingException {
        CharBuffer chars = decoder.decode(ByteBuffer.wrap(input));
        char[] result = new char[chars.remaining()];
        chars.get(result);
        return result;
    }
}
