/*
 * Maps one row of LIBERAC_NFTERCEIR_FINANCEI as a JPA entity that links a conferida flag to a
 * LiberacaoNFTerceiros note through the ID_LIBERACAO_NOTA column. The persistence provider fills
 * identificador from the GEN_LIBERAC_NFTERCEIR_FINANCEI sequence on persist and keeps
 * dataAtualizacao as the optimistic-lock version, while callers set conferida and liberacaoNota
 * through the setters. Identity in equals and hashCode rests only on identificador, so two loaded
 * copies of one row compare equal.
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
 * Liberacao NFTerceiros Financeiro.
 */
@Entity
@Table(name = "LIBERAC_NFTERCEIR_FINANCEI")
@QueryClassFinder(name = "Liberacao NFTerceiros Financeiro")
@DinamycReportClass(name = "Liberacao NFTerceiros Financeiro")
public class LiberacaoNFTerceirosFinanceiro implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until the entity is persisted, so equals and hashCode behave differently before and
	 * after the first save.
	 */
	private Long identificador;
	private Timestamp dataAtualizacao;
	/**
	 * Starts at 0, so a new instance inserts 0 rather than null unless setConferida is called
	 * first.
	 */
	private Short conferida = 0;
	private LiberacaoNFTerceiros liberacaoNota;

	@Id
	@Column(name = "ID_LIBERAC_NFTERCEIR_FINANCEI", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LIBERAC_NFTERCEIR_FINANCEI")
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

	@Column(name = "CONFERIDA")
	@DinamycReportMethods(name = "Conferida")
	public Short getConferida() {
		return conferida;
	}

	public void setConferida(Short conferida) {
		this.conferida = conferida;
	}

	/**
	 * Lazy: the note is loaded on first access to its fields, which needs an open persistence
	 * session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = LiberacaoNFTerceiros.class)
	@JoinColumn(name = "ID_LIBERACAO_NOTA")
	@ForeignKey(name = "FK_LIBER_NFTER_FINA_LIBER_NOTA")
	@DinamycReportMethods(name = "Liberacao Nota")
	public LiberacaoNFTerceiros getLiberacaoNota() {
		return liberacaoNota;
	}

	public void setLiberacaoNota(LiberacaoNFTerceiros liberacaoNota) {
		this.liberacaoNota = liberacaoNota;
	}

	@Override
	public String toString() {
		// An unsaved instance falls back to Object's class@hash text; a saved one with id 42
		// prints "Liberacao NFTerceiros Financeiro: 42".
		return identificador == null ? super.toString() : "Liberacao NFTerceiros Financeiro: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof LiberacaoNFTerceirosFinanceiro)) {
			return false;
		}
		LiberacaoNFTerceirosFinanceiro castOther = (LiberacaoNFTerceirosFinanceiro) other;
		// Goes through the getter rather than the field so a lazy proxy on either side still
		// reports its id.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			// Object.equals compares identity, so an unsaved instance matches only itself.
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// With a null id HashCodeBuilder's defaults give 17 × 37 = 629 for every unsaved instance,
		// and the value changes once the id is assigned, so an instance added to a hash set or
		// used as a map key before persisting is not found there afterwards.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
