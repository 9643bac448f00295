package selverio.service.impl.mentormobilesinc.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Reply for one record received from the mobile app: the id it has on the device, the id it got
 * in the database, a status (ConstantsMentorMobile.STATUS_OK or STATUS_ERROR), a message, and the
 * ids given to its child records.
 */
@XStreamAlias("packObjectsSinc")
public class PackObjectsSinc {

	@XStreamAlias("idObjectMobile")
	@JsonProperty("idObjectMobile")
	private Long idObjectMobile;

	/**
	 * This is boxed, so it is null when no database id was assigned, instead of carrying 0.
	 */
	@XStreamAlias("idObjectMentor")
	@JsonProperty("idObjectMentor")
	private Long idObjectMentor;

	/**
	 * The status stays null until it is set; it does not default to either STATUS_OK or
	 * STATUS_ERROR.
	 */
	@XStreamAlias("status")
	@JsonProperty("status")
	private Short status;

	@XStreamAlias("observacao")
	@JsonProperty("observacao")
	private String observacao;

	/**
	 * The list starts empty, so a reply with no child records serializes an empty list and callers
	 * can add to getChildren() without a null check. Calling setChildren(null) removes that
	 * guarantee.
	 */
	@XStreamAlias("children")
	@JsonProperty("children")
	private List<PackObjectsSincChild> children = new ArrayList<PackObjectsSincChild>();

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

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public List<PackObjectsSincChild> getChildren() {
		return children;
	}

	public void setChildren(List<PackObjectsSincChild> children) {
		this.children = children;
	}

}
