/*
 * Turns objects into JSON text with Jackson. Each call builds a fresh ObjectMapper, writes into an
 * in-memory byte buffer and decodes the bytes as UTF-8. One overload forces a raw List type
 * reference; the other applies a caller-given type reference or, when that is null, lets the
 * mapper serialize by the value's runtime type.
 */
package selverio.utilities.impl.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class UtilityJson {
	
	/**
	 * Serializes with a raw List type reference, so element runtime types drive output; the bytes
	 * are decoded as UTF-8.
	 */
	public String toJsonString(List<?> data) throws JsonGenerationException, JsonMappingException, IOException {
		ObjectMapper m = new ObjectMapper();
		ByteArrayOutputStream ou = new ByteArrayOutputStream();
		m.writerWithType(new TypeReference<List>() { 
		}).writeValue(ou, data);
		return new String(ou.toByteArray(), StandardCharsets.UTF_8);
	}
	
	public String toJsonString(Object data, TypeReference aRef) throws JsonGenerationException, JsonMappingException, IOException {
		ObjectMapper m = new ObjectMapper();
		ByteArrayOutputStream ou = new ByteArrayOutputStream();
		// A null reference falls back to plain writeValue, so the runtime class of data alone
		// drives the output.
		if (aRef != null) {
			m.writerWithType(aRef).writeValue(ou, data);
		} else {
			m.writeValue(ou, data);
		}		
		return new String(ou.toByteArray(), StandardCharsets.UTF_8);
	}

}
