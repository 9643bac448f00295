/*
 * Maps one row of ITEM_ESOC_INSERCAO_RECIBO as a JPA entity holding a recibo text and a numeric
 * status. It links through lazy many-to-one foreign keys to one EsocEvento and one
 * EsocInsercaoRecibo. All mapping annotations sit on the getters, so Hibernate uses property
 * access and reads and writes state through these getters and setters when it loads and flushes. A
 * sequence-generated id gives identity, a timestamp version gives optimistic locking, and equals
 * and hashCode compare only the id.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Item Esoc Insercao Recibo.
 */
@Entity
@Table(name = "ITEM_ESOC_INSERCAO_RECIBO")
@QueryClassFinder(name = "Item Esoc Insercao Recibo")
@DinamycReportClass(name = "Item Esoc Insercao Recibo")
public class ItemEsocInsercaoRecibo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private String recibo;
	private Long status;
	private EsocEvento esocEvento;
	private EsocInsercaoRecibo esocInsercaoRecibo;

	/**
	 * The id stays null until Hibernate assigns it from the GEN_ITEM_ESOC_INSERCAO_RECIBO sequence
	 * at persist, and equals and hashCode behave differently before and after that point.
	 */
	@Id
	@Column(name = "ID_ITEM_ESOC_INSERCAO_RECIBO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_ESOC_INSERCAO_RECIBO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name = "RECIBO", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "recibo", name = "Recibo") })
	@DinamycReportMethods(name = "Recibo")
	public String getRecibo() {
		return recibo;
	}

	public void setRecibo(String recibo) {
		this.recibo = recibo;
	}

	@Column(name = "STATUS")
	@DinamycReportMethods(name = "Status")
	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	/**
	 * Because the association is lazy, the getter may return an uninitialized proxy, and reading
	 * its state after the Hibernate session closes throws LazyInitializationException.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocEvento.class)
	@JoinColumn(name = "ID_ESOC_EVENTO")
	@ForeignKey(name = "FK_ITE_ESOC_INSE_RECI_ESOC_EVEN")
	@DinamycReportMethods(name = "Esoc Evento")
	public EsocEvento getEsocEvento() {
		return esocEvento;
	}

	public void setEsocEvento(EsocEvento esocEvento) {
		this.esocEvento = esocEvento;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocInsercaoRecibo.class)
	@JoinColumn(name = "ID_ESOC_INSERCAO_RECIBO")
	@ForeignKey(name = "FK_ITE_ESO_INS_REC_ESO_INS_RECI")
	@DinamycReportMethods(name = "Esoc Insercao Recibo")
	public EsocInsercaoRecibo getEsocInsercaoRecibo() {
		return esocInsercaoRecibo;
	}

	public void setEsocInsercaoRecibo(EsocInsercaoRecibo esocInsercaoRecibo) {
		this.esocInsercaoRecibo = esocInsercaoRecibo;
	}

	@Override
	public String toString() {
		// With no id yet, this falls back to Object's class-name-and-hash text. The label form,
		// such as "Item Esoc Insercao Recibo: 42", appears only once id 42 is assigned.
		return identificador == null ? super.toString() : "Item Esoc Insercao Recibo: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		// instanceof also admits subclasses such as Hibernate proxies. Going through
		// getIdentificador rather than the field lets a proxy report its id even though its own
		// fields are unset.
		if (!(other instanceof ItemEsocInsercaoRecibo)) {
			return false;
		}
		ItemEsocInsercaoRecibo castOther = (ItemEsocInsercaoRecibo) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// A null id hashes to the same constant for every unsaved instance. The hash changes once
		// the id is assigned, so a hash-based collection that held the instance before saving
		// looks for it under the old hash.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
