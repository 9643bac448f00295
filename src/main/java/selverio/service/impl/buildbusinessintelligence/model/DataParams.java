/*
 * Holds three groups of report parameters plus decoded images and merges them into one map for the
 * report and the SQL queries. getParamsTodos copies the groups into the merged map on every call,
 * in a fixed order. For a duplicate key, other parameters win over object data, which wins over
 * additional data. Keys are never removed, so entries from earlier calls or replaced groups
 * remain.
 */
package selverio.service.impl.buildbusinessintelligence.model;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class DataParams {

	private Map paramsDadosAdicionais;
	private Map paramsDadosObjetos;
	private Map paramsOutrosParametros;
	private Map paramsImagens;
	/**
	 * Merged map shared by getParamsTodos and setParamsImagens; it lives as long as this object.
	 */
	private Map paramsTodos = new LinkedHashMap();
	
	public DataParams() {
		super();
		this.paramsDadosAdicionais = new LinkedHashMap();
		this.paramsDadosObjetos = new LinkedHashMap();
		this.paramsOutrosParametros = new LinkedHashMap();
		this.paramsImagens = new LinkedHashMap();
	}

	/**
	 * @return the paramsDadosAdicionais
	 */
	public Map getParamsDadosAdicionais() {
		return paramsDadosAdicionais;
	}

	/**
	 * @param paramsDadosAdicionais the paramsDadosAdicionais to set
	 */
	public void setParamsDadosAdicionais(Map paramsDadosAdicionais) {
		// Null is replaced with an empty map so getParamsTodos never meets a null group; the same
		// holds for the other setters.
		if(paramsDadosAdicionais == null)
			paramsDadosAdicionais = new LinkedHashMap();
		this.paramsDadosAdicionais = paramsDadosAdicionais;
	}

	/**
	 * @return the paramsDadosObjetos
	 */
	public Map getParamsDadosObjetos() {
		return paramsDadosObjetos;
	}

	/**
	 * @param paramsDadosObjetos the paramsDadosObjetos to set
	 */
	public void setParamsDadosObjetos(Map paramsDadosObjetos) {
		if(paramsDadosObjetos == null)
			paramsDadosObjetos = new LinkedHashMap();
		this.paramsDadosObjetos = paramsDadosObjetos;
	}

	/**
	 * @return the paramsOutrosParametros
	 */
	public Map getParamsOutrosParametros() {
		return paramsOutrosParametros;
	}

	/**
	 * @param paramsOutrosParametros the paramsOutrosParametros to set
	 */
	public void setParamsOutrosParametros(Map paramsOutrosParametros) {
		if(paramsOutrosParametros == null)
			paramsOutrosParametros = new LinkedHashMap();
		this.paramsOutrosParametros = paramsOutrosParametros;
	}

	public Map getParamsTodos() {
		paramsTodos.putAll(paramsDadosAdicionais);
		paramsTodos.putAll(paramsDadosObjetos);
		paramsTodos.putAll(paramsOutrosParametros);
		return paramsTodos;
	}
	
	public Map getParamsImagens() {
		return paramsImagens;
	}

	public void setParamsImagens(Map paramsImagens) throws IOException {
		if(paramsImagens == null)
			paramsImagens = new LinkedHashMap();
		// Each value must be a byte array, and ImageIO.read returns null when no installed reader
		// recognises the format, so such a key maps to null.
		Set<String> keys = paramsImagens.keySet();
		HashMap aux = new HashMap();
		for (String key : keys) {
			byte[] bytes = (byte[]) paramsImagens.get(key);				
			BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));	
			aux.put(key, img);
		}
		this.paramsImagens = aux;
		// Images enter the merged map at once, and a later getParamsTodos call lets a group entry
		// with the same key overwrite an image.
		paramsTodos.putAll(aux);
	}
	
}
