/*
 * Plain bean serialized by XStream and Jackson under matching names. PackObjectsSinc keeps these
 * in its children list, one entry per child record.
 */
package selverio.service.impl.mentormobilesinc.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Id pair of a child record (chave names its kind) inside a PackObjectsSinc reply.
 */
@XStreamAlias("packObjectsSincChild")
public class PackObjectsSincChild {

	/**
	 * chave is free text, and nothing here restricts it to known values, so sender and receiver
	 * must agree on the strings used.
	 */
	@XStreamAlias("chave")
	@JsonProperty("chave")
	private String chave;

	/**
	 * No constructor or check requires either id, so each can be null independently of the other.
	 */
	@XStreamAlias("idObjectMobile")
	@JsonProperty("idObjectMobile")
	private Long idObjectMobile;

	@XStreamAlias("idObjectMentor")
	@JsonProperty("idObjectMentor")
	private Long idObjectMentor;

	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}

	public Long getIdObjectMobile() {
		return idObjectMobile;
	}

	public void setIdObjectMobile(Long idObjectMobile) {
		this.idObjectMobile = idObjectMobile;
	}

	public Long getIdObjectMentor() {
		return idObjectMentor;
	}

	public void setIdObjectMentor(Long idObjectMentor) {
		this.idObjectMentor = idObjectMentor;
	}

}
