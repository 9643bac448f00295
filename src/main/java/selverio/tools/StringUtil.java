/*
 * Static helpers for padding and trimming text, stripping accents, filling @key@ templates and
 * writing XML text. Padding runs through preencheString, which completaEspacos, completaZeros and
 * completaCaracter wrap. build fills a template by taking keys from getReplaceTokens and
 * substituting each one through replace. In the cleaning chain, clearSpecialChar trims via
 * clearEspacosInicioFim; for an empty builder that calls clearInvalidUTF8Char, which runs
 * clearSpecialCharacXML and then drops chars that fail isUTF8MisInterpreted. The class has no
 * fields.
 */
package selverio.tools;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import com.touchcomp.basementortools.model.string.StringToken;

import org.jdom2.Attribute;
import org.jdom2.Element;
import org.jdom2.output.XMLOutputter;

public class StringUtil {

	/**
	 * Pads valor with simbolo up to tamanho chars, at the front when completaEsquerda is true and
	 * at the end otherwise; null counts as empty, and longer input is never cut. Example: ("7", 3,
	 * '0', true) inserts twice and gives "007".
	 */
	public static String preencheString(String valor, int 		tamanho, char 	simbolo, 	boolean completaEsquerda			) {
		StringBuffer sb 	= null;

		if (valor == null) {
			valor = "";
		}

		sb = new StringBuffer(valor);

		for (int i = valor.length(); i < tamanho; i++) {
			if (completaEsquerda) {
				sb.insert(0, simbolo);
			} else {
				sb.append(simbolo);
			}
		}
		return sb.toString();
	}



    /**
     * NFD splits each accented letter into its base letter plus combining marks, and the regex
     * then drops every non-ASCII char, so "ação" becomes "acao" before clearNullChar runs.
     */
    public static String substituiCaractereEspecial(String s) {
       String temp;
       temp = Normalizer.normalize(s, Normalizer.Form.NFD);
       return clearNullChar(temp.replaceAll("[^\\p{ASCII}]", ""));
    }

    public static String clearNullChar(String toClear){
    	int posicao = -1;
    	String clear = "";
    	try{
        	// Records the index of the last NUL, tab or carriage-return byte; -1 means no index is
        	// skipped below.
        	byte[] bytes = toClear.getBytes("ASCII");
        	for(int i=0;i<bytes.length;i++){
        		if(bytes[i]==0 || bytes[i] == 9 || bytes[i] == 13){
        			posicao = i;
        		}
        	}
    	}catch(UnsupportedEncodingException e){
    		e.printStackTrace();
    	}
    	// Copies every char except the one at the recorded index, and skips each newline wherever
    	// it appears: "a\tb\tc\n" gives "a\tbc".
    	for(int i=0;i<toClear.length();i++){
    		char chr = toClear.charAt(i);
    		if(i!=posicao){
    			if(chr == '\n'){
    				clear = clear +"";
    			}else{
    				clear = clear + chr;
    			}
    		}
    	}
    	return clear;
    }


	/**
	 * Inserts simbolo once per missing char, so a longer symbol overshoots the size: ("7", 3,
	 * "ab", false) gives "7abab".
	 */
	public static String preencheString(String valor, int 	tamanho, String simbolo, 	boolean completaEsquerda			) {
		StringBuffer sb 	= null;

		if (valor == null) {
			valor = "";
		}

		sb = new StringBuffer(valor);

		for (int i = valor.length(); i < tamanho; i++) {
			if (completaEsquerda) {
				sb.insert(0, simbolo);
			} else {
				sb.append(simbolo);
			}
		}
		return sb.toString();
	}

	/**
	 * Each search restarts at index 0; this ends because the replacements contain neither a
	 * newline nor a tab.
	 */
	public static String formatHTML(String modelo) {
		StringBuffer sb = new StringBuffer(modelo);
		int idQuebra = 0;
		while ((idQuebra = sb.indexOf("\n")) > -1) {
			sb.replace(idQuebra, idQuebra + 1, "<br/>");
		}
		while ((idQuebra = sb.indexOf("\t")) > -1) {
			sb.replace(idQuebra, idQuebra + 1, "      ");
		}

		return sb.toString();
	}

	/**
	 * Fixes valor at exactly tamanho chars: longer text is cut, and shorter text or null is padded
	 * with spaces. Example: ("abcdef", 3) gives "abc", and ("ab", 4, true) gives "  ab".
	 */
	public static String completaEspacos(String valor, int tamanho, boolean completaEsquerda			) {

		if (valor != null) {
			if (valor.length() > tamanho)
				return valor.substring(0, tamanho);
		}

		return preencheString(valor, tamanho, ' ', completaEsquerda);
	}

	/**
	 * Pads on the right, so ("ab", 4) gives "ab  ".
	 */
	public static String completaEspacos(String valor, int tamanho	) {
		return completaEspacos(valor, tamanho, false);
	}

	/**
	 * Unlike completaEspacos, this returns longer input whole.
	 */
	public static String completaZeros(String valor, int tamanho, boolean completaEsquerda			) {
		return preencheString(valor, tamanho, '0', completaEsquerda);
	}

	/**
	 * Pads on the right: ("7", 3) gives "700".
	 */
	public static String completaZeros(String valor, int tamanho	) {
		return completaZeros(valor, tamanho, false);
	}


	public static List<StringToken> getReplaceTokens(String modelo) {
		StringTokenizer tokens = new StringTokenizer(modelo, "@", true);
		Set<StringToken> inTokens = new LinkedHashSet<StringToken>();
		while (tokens.hasMoreTokens()) {
			String t = tokens.nextToken();
			if ("@".equals(t)) {
				String key = null;
				while (tokens.hasMoreTokens()) {
					String tempKey = tokens.nextToken();
					if ("@".equals(tempKey)) {
						break;
					} else {
						key = tempKey;
					}
				}
				StringToken token = new StringToken(key);
				inTokens.add(token);
			}
		}

		System.out.println("InTokens:" + inTokens);

		return new ArrayList<StringToken>(inTokens);
	}

	public static Object[] getReplaceTokensInArray(String modelo) {
		StringTokenizer tokens = new StringTokenizer(modelo, "@", true);
		Set<StringToken> inTokens = new LinkedHashSet<StringToken>();
		while (tokens.hasMoreTokens()) {
			String t = tokens.nextToken();
			if ("@".equals(t)) {
				String key = null;
				while (tokens.hasMoreTokens()) {
					String tempKey = tokens.nextToken();
					if ("@".equals(tempKey)) {
						break;
					} else {
						key = tempKey;
					}
				}
				StringToken token = new StringToken(key);
				inTokens.add(token);
			}
		}

		System.out.println("InTokens:" + inTokens);

		return inTokens.toArray();
	}

	/**
	 * Resumes the search after each inserted value, so a value that contains the token is kept as is.
	 */
	protected static StringBuffer replace(StringBuffer modelo, String token, String value) {
		int startPos = 0;

		// A null value erases every occurrence of the token.
		if (value == null) {
			value = "";
		}

		while ((startPos = modelo.indexOf(token, startPos)) != -1) {
			int sise = token.length();
			modelo.replace(startPos, startPos + sise, value);
			startPos += value.length();
		}
		return modelo;
	}

	public static String build(String modelo, Map params) {

		StringBuffer result = new StringBuffer(modelo);

		Object[] foundTokens = getReplaceTokens(modelo).toArray();

		for (int i = 0; i < foundTokens.length; ++i) {

			String token = ((StringToken)foundTokens[i]).getChave();

			if (params.containsKey(token)) {
				String value = (String) params.get(token);

				if (value == null) {
					value = "";
				}

				replace(result, "@" + token + "@", value);
			}
		}
		return result.toString();
	}
	/**
	 * A space right after another space is dropped, and so are leading spaces, because last starts
	 * as a space. Listed symbols become spaces, accented letters and cedillas lose their marks,
	 * and line breaks, tabs and several signs disappear. Example: "  olá  mundo " gives "ola
	 * mundo" once the ends are stripped below.
	 */
	public static String clearSpecialCharacXML(String toFilter){
		if(toFilter==null){
			return "";
		}
		char[] ch = toFilter.toCharArray();
		String r = "";
		char last = ' ';
		for(int i=0;i<ch.length;i++){
			char current = ch[i];
			if(last == ' ' && current == ' '){

			}else{
				if(current == '§'){
					r = r +" ";
				}else if(current == '°'){
					r = r +" ";
				}else if(current == '!'){
					r = r +" ";
				}else if(current == '`'){
					r = r +" ";
				}else if(current == '`'){
					r = r +" ";
				}else if(current == '$'){
					r = r +" ";
				}else if(current == '#'){
					r = r +" ";
				}else if(current == '#'){
					r = r +" ";
				}else if(current=='á'){
					r = r + "a" ;
				}else if(current =='â'){
					r = r + "a" ;
				}else if(current=='à'){
					r = r+"a";
				}else if(current=='ã'){
					r = r+"a";
				}else if(current=='ç'){
					r = r+"c";
				}else if(current=='à'){
					r = r+"a";
				}else if(current=='é'){
					r = r+"e" ;
				}else if(current=='ê'){
					r = r+"e";
				}else if(current=='í'){
					r = r+"i" ;
				}else if(current=='ó'){
					r = r+"o" ;
				}else if(current=='ô'){
					r = r+"o";
				}else if(current=='õ'){
					r = r+"o" ;
				}else if(current=='ú'){
					r = r+"u" ;
				}else if(current=='ç'){
					r = r+"c";
				}else if(current=='ü'){
					r = r+"u";
				}else if(current=='Á'){
					r = r+"A";
				}else if(current=='Â'){
					r = r+"A" ;
				}else if(current=='À'){
					r = r+"A";
				}else if(current=='Ã'){
					r = r+"A";
				}else if(current=='Ç'){
					r = r+"C" ;
				}else if(current=='É'){
					r = r+"E" ;
				}else if(current=='Ê'){
					r = r+"E";
				}else if(current=='Í'){
					r = r+"I" ;
				}else if(current=='Ó'){
					r = r+"O" ;
				}else if(current=='Ô'){
					r = r+"O" ;
				}else if(current=='Õ'){
					r = r+"O" ;
				}else if(current=='Ú'){
					r = r+"U" ;
				}else if(current=='Ü'){
					r = r+"U" ;
				}else if(current=='Ç'){
					r = r+"C";
				}else if(current=='\n'){
					r = r+"";
				}else if(current=='º'){
					r = r+"";
				}else if(current=='°'){
					r = r+"";
				}else if(current=='§'){
					r = r+"";
				}else if(current=='©'){
					r = r+"";
				}else if(current=='ª'){
					r = r+"";
				}else if(current=='\r'){
					r = r+"";
				}else if(current=='\t'){
					r = r+"";
				}else if(current=='\uFFFD'){
					r = r+"";
				}else{
					r= r+current;
				}
			}
			last = current;

		}
		// This also removes a leading space produced by a symbol mapped to a space, so "!a" gives
		// "a".
		while(r.startsWith(" ")){
			r = r.substring(1);
		}
		while(r.endsWith(" ")){
			r= r.substring(0,r.length()-1);
		}
		return r;
	}

	/**
	 * Collapses spaces as clearSpecialCharacXML does, escapes & as &amp;, strips accents and drops
	 * several signs, but keeps line breaks, tabs and the other symbols.
	 */
	public static String clearSpecialCharacXMLFile(String toFilter){
		if(toFilter==null){
			return "";
		}
		char[] ch = toFilter.toCharArray();
		String r = "";
		char last = ' ';
		for(int i=0;i<ch.length;i++){
			char current = ch[i];
			if(last == ' ' && current == ' '){

			}else{
				if(current=='&'){
					r = r+"&amp;";
				}else if(current=='á'){
					r = r+"a";
				}else if(current =='â'){
					r = r+"a" ;
				}else if(current=='à'){
					r = r+"a";
				}else if(current=='ã'){
					r = r+"a";
				}else if(current=='ç'){
					r = r+"c";
				}else if(current=='à'){
					r = r+"a";
				}else if(current=='é'){
					r = r+"e" ;
				}else if(current=='ê'){
					r = r+"e";
				}else if(current=='í'){
					r = r+"i" ;
				}else if(current=='ó'){
					r = r+"o" ;
				}else if(current=='ô'){
					r = r+"o";
				}else if(current=='õ'){
					r = r+"o" ;
				}else if(current=='ú'){
					r = r+"u" ;
				}else if(current=='ü'){
					r = r+"u";
				}else if(current=='Á'){
					r = r+"A";
				}else if(current=='Â'){
					r = r+"A" ;
				}else if(current=='À'){
					r = r+"A";
				}else if(current=='Ã'){
					r = r+"A";
				}else if(current=='Ç'){
					r = r+"C" ;
				}else if(current=='É'){
					r = r+"E" ;
				}else if(current=='Ê'){
					r = r+"E";
				}else if(current=='Í'){
					r = r+"I" ;
				}else if(current=='Ó'){
					r = r+"O" ;
				}else if(current=='Ô'){
					r = r+"O" ;
				}else if(current=='Õ'){
					r = r+"O" ;
				}else if(current=='Ú'){
					r = r+"U" ;
				}else if(current=='Ü'){
					r = r+"U" ;
				}else if(current=='º'){
					r = r+"";
				}else if(current=='°'){
					r = r+"";
				}else if(current=='§'){
					r = r+"";
				}else if(current=='©'){
					r = r+"";
				}else if(current=='ª'){
					r = r+"";
				}else{
					r= r+current;
				}
			}
			last = current;

		}
		// Pegar o último caracter e ver se é espaço se for espaço tira do texto
		if(r.length()>1){
			String str = r.substring(r.length() - 1);
			if(str.trim().length()==0){
				r = r.substring(0,r.length()-1);
			}
		}

		return r;
	}

	public static String getTextXML(Element e) {
		XMLOutputter xout = new XMLOutputter();
		// Uses XMLOutputter's default format.
		return xout.outputString(e);
	}

	/**
	 * Writes each attribute as a space followed by name="value"; each list item must be a JDOM
	 * Attribute or the cast throws.
	 */
	private static String getTextAttributes(List at) {
		String aux = "";
		for (Object ob : at) {
			Attribute a = (Attribute) ob;
			aux += " ";
			aux += a.getName();
			aux += "=\"";
			aux += a.getValue();
			aux += "\"";
		}
		return aux;
	}


	/**
	 * Removes slashes, dots, hyphens, spaces and commas and keeps every other char in order:
	 * "1.234-5/6" gives "123456".
	 */
	public static String refina(String cadastro) {

		String cadastroRefinado = "";

		if (cadastro == null) {
			return ""; 
		}

		for (int i = 0; i < cadastro.length(); i++) {

			char carac = cadastro.charAt(i);

			if ((carac != '/') && (carac != '.') && (carac != '-') && (carac != ' ') && (carac != ',')) {
				cadastroRefinado += String.valueOf(carac);
			}

		}

		return cadastroRefinado;
	}


	/**
	 * Compares each char's numeric code with fixed sets: matches become a plain upper- or
	 * lower-case letter, one set is discarded, and every other char is copied. The result is then
	 * trimmed by clearEspacosInicioFim.
	 */
	public static String clearSpecialChar(String toClear){
		if(toClear==null)return "";
		char[] c = toClear.toCharArray();
		StringBuilder sb = new StringBuilder();
		for(int i=0;i<c.length;i++){
			char a = c[i];
			int ch = a;
			if(ch==231){
				sb.append('c');
			}else if (ch==199 || ch==231){
				sb.append('C');
			}else if (ch==193 || ch==195 || ch==194){
				sb.append('A');
			}else if (ch==201 || ch==202){
				sb.append('E');
			}else if (ch==205 || ch==206){
				sb.append('I');
			}else if (ch==211 || ch==212 || ch==213){
				sb.append('O');
			}else if (ch==218 || ch==219){
				sb.append('U');
			}else if (ch==225 || ch==227|| ch==226 || ch==220){
				sb.append('a');
			}else if (ch==233 || ch==234){
				sb.append('e');
			}else if (ch==237 || ch==238){
				sb.append('i');
			}else if (ch==243 || ch==245|| ch==244){
				sb.append('o');
			}else if (ch==250 || ch==251|| ch==252){
				sb.append('u');
			}else if (ch==176 || ch==186 || ch==167 || ch==38|| ch == '\n' || ch==9 || ch==13){
				// caractere descartado
			}else{
				sb.append(a);
			}
		}
		return clearEspacosInicioFim(sb);
	}

	/**
	 * A non-empty builder is trimmed at both ends and returned directly; only an empty one reaches
	 * clearInvalidUTF8Char, which gives an empty string for it.
	 */
	private static String clearEspacosInicioFim(StringBuilder sb) {
		if(sb.length()>0){
			int i =0;
			while(sb.length()>i){
				if(sb.charAt(i)==' '){
					i++;
				}else{
					break;
				}
			}
			String result = sb.substring(i);
			// Scans back from the end; i stops on the last non-space, or at -1 when nothing is
			// left, which gives an empty substring.
			i=result.length()-1;
			while(i>=0){
				if(result.charAt(i)==' '){
					i--;
				}else{
					break;
				}
			}
			result = result.substring(0,i+1);
			return result;
		}
		return clearInvalidUTF8Char(sb.toString());
	}

	/**
	 * After clearSpecialCharacXML, keeps only chars that pass isUTF8MisInterpreted and prints each
	 * dropped one to standard output. With the default Windows-1252 check, ASCII chars stay, and a
	 * leftover accented char is dropped.
	 */
	public static String clearInvalidUTF8Char(String input){
		if(input==null)return "";
		input = clearSpecialCharacXML(input);
		StringBuilder ret = new StringBuilder();
		char[] chars = input.toCharArray();
		for(char c:chars){
			String str = String.valueOf(c);
			if(isUTF8MisInterpreted(str)){
				ret.append(str);
			}else{
				System.out.println("Invalid UTF-8 Char: "+ str);
			}
		}
		return ret.toString();
	}

	public static boolean isUTF8MisInterpreted(String input) {
		return isUTF8MisInterpreted(input, "Windows-1252");
	}

	/**
	 * Returns true only when input encodes in the given charset and the resulting bytes also
	 * decode as UTF-8; the new encoder and decoder report unmappable or malformed input as
	 * exceptions, which become false. Example: "a" gives one ASCII byte, valid UTF-8, so true; "é"
	 * in Windows-1252 gives one high byte, not valid UTF-8 on its own, so false.
	 */
	public static boolean isUTF8MisInterpreted(String input, String encoding){

		CharsetDecoder decoder = Charset.forName("UTF-8").newDecoder();
		CharsetEncoder encoder = Charset.forName(encoding)
				.newEncoder();

		ByteBuffer tmp;
		try {
			tmp = encoder.encode(CharBuffer.wrap(input));
		} catch (CharacterCodingException e) {
			return false;
		}

		try {
			decoder.decode(tmp);
			return true;
		} catch (CharacterCodingException e) {
			return false;
		}
	}

	/**
	 * Lower-cases the text, splits it on single spaces, upper-cases the first char of each
	 * non-empty word and joins the words with one space: "RUA  das FLORES" gives "Rua Das Flores".
	 * Null or empty input is returned unchanged.
	 */
	public static String corrigeNome(String nome){
		if (nome==null||nome.isEmpty())
			return nome;
		String ret = "";
		String[] split = nome.toLowerCase().split("\\ ");
		for(String str:split){
			if(!str.isEmpty()){
				ret+=str.substring(0,1).toUpperCase()+str.substring(1)+" ";
			}
		}
		return ret.trim();
	}



	/**
	 * Matches one or more groups made of an optional sign, digits and an optional dot fraction, so
	 * "-1.5" matches and so does a chain such as "1-2"; empty text fails, and null throws
	 * NullPointerException.
	 */
	public static boolean isADoubleNumber(String string) {
		if(string.matches("((-|\\+)?[0-9]+(\\.[0-9]+)?)+")){
			return true;
		}
		return false;
	}

	/**
	 * Needs at least one ASCII digit; signs, dots and empty text fail.
	 */
	public static boolean isAIntegerNumber(String string) {
		if(string.matches("[0-9]+")){
			return true;
		}
		return false;
	}

	/**
	 * Puts nrEspacos spaces between consecutive chars: ("abc", 1) gives "a b c". Zero adds
	 * nothing; a negative count makes completaEspacos call substring with a negative end, which
	 * throws.
	 */
	public static String insertSpacesBetween(String nome, int nrEspacos) {
		if (nome==null||nome.isEmpty())
			return "";
		char[] characters = nome.toCharArray();
		StringBuilder sb = new StringBuilder();
		for(int i=0;i<characters.length;i++){
			if(i>0){
				sb.append(completaEspacos("", nrEspacos));
			}
			sb.append(characters[i]);
		}
		return sb.toString();
	}

	/**
	 * Collapses each run of spaces to one and drops leading spaces, because lastChar starts as a
	 * space; one trailing space stays. Example: " a  b " gives "a b ". Null input throws.
	 */
	public static String clearMultipleSpaces(String nome) {
		char[] c = nome.toCharArray();
		StringBuilder sb = new StringBuilder();
		char lastChar = ' ';
		for(int i=0;i<c.length;i++){
			char ch = c[i];
			if(i==0 && ch==' '){
				System.out.println("espaco no inicio");
				lastChar = ch;
			}else if(i>0 && ch==' ' && lastChar==' '){
				System.out.println("espaco no meio");
			}else{
				sb.append(ch);
				lastChar = ch;
			}
		}

		return sb.toString();
	}

	public static String completaCaracter(String value, String caract,	int size, boolean completaEsquerda) {
		// Goes through the String version of preencheString, so longer values are never cut.
		return preencheString(value, size, caract, completaEsquerda);
	}

	/**
	 * Copies each token's key and value into a map, where a later duplicate key overwrites an
	 * earlier one, then fills the template through build(String, Map).
	 */
	public static String build(String obsLoteFabItemNota,
			List<StringToken> tokens) {
		HashMap h = new HashMap();
		for(StringToken sk: tokens){
			h.put(sk.getChave(), sk.getValor());
		}
		return build(obsLoteFabItemNota, h);
	}





}
