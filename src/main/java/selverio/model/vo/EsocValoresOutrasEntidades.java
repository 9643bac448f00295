/*
 * Maps each row of ESOC_VALORES_OUTRAS_ENTIDAD to a JPA entity that pairs a codigoReceita text
 * with links to one EsocCodigoRecolhimento and one EsocValores5011. The annotated getters mean the
 * provider reads and writes every value through the getter and setter pairs. The @Version
 * timestamp guards concurrent updates, and both links are lazy many-to-one references. The
 * sequence-generated identifier alone drives equality, hashing and the text form.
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
 * Esoc Valores Outras Entidades.
 */
@Entity
@Table(name = "ESOC_VALORES_OUTRAS_ENTIDAD")
@QueryClassFinder(name = "Esoc Valores Outras Entidades")
@DinamycReportClass(name = "Esoc Valores Outras Entidades")
public class EsocValoresOutrasEntidades implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Assigned at persist from GEN_ESOC_VALORES_OUTRAS_ENTIDAD; a null id makes equality fall back
	 * to identity.
	 */
	private Long identificador;
	private Timestamp dataAtualizacao;
	/**
	 * Both links are many-to-one, so many of these rows may share one recolhimento code or one
	 * EsocValores5011 parent.
	 */
	private EsocCodigoRecolhimento esocCodigoRecolhimento;
	private String codigoReceita;
	private EsocValores5011 esocValores5011;

	/**
	 * New instances should leave the id null so the sequence generator can assign it.
	 */
	@Id
	@Column(name = "ID_ESOC_VALORES_OUTRAS_ENTIDAD", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ESOC_VALORES_OUTRAS_ENTIDAD")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The optimistic lock stamp: an update is refused if the stored timestamp changed since this
	 * instance was read.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	/**
	 * Setting this by hand changes the value compared during the optimistic check.
	 */
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Loaded lazily via ID_ESOC_CODIGO_RECOLHIMENTO; touching its fields outside an open
	 * persistence context can fail.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocCodigoRecolhimento.class)
	@JoinColumn(name = "ID_ESOC_CODIGO_RECOLHIMENTO")
	@ForeignKey(name = "FK_ESO_VAL_OUT_ENT_ESO_COD_RECO")
	@DinamycReportMethods(name = "Esoc Codigo Recolhimento")
	public EsocCodigoRecolhimento getEsocCodigoRecolhimento() {
		return esocCodigoRecolhimento;
	}

	public void setEsocCodigoRecolhimento(EsocCodigoRecolhimento esocCodigoRecolhimento) {
		this.esocCodigoRecolhimento = esocCodigoRecolhimento;
	}

	/**
	 * Column length 255 caps the stored text.
	 */
	@Column(name = "CODIGO_RECEITA", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigoReceita", name = "Codigo Receita") })
	@DinamycReportMethods(name = "Codigo Receita")
	public String getCodigoReceita() {
		return codigoReceita;
	}

	public void setCodigoReceita(String codigoReceita) {
		this.codigoReceita = codigoReceita;
	}

	/**
	 * Lazy link through ID_ESOC_VALORES5011; no nullable=false is declared, so the column may be
	 * empty.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocValores5011.class)
	@JoinColumn(name = "ID_ESOC_VALORES5011")
	@ForeignKey(name = "FK_ESOC_VAL_OUTR_ENT_ESOC_VALOR")
	@DinamycReportMethods(name = "Esoc Valores5011")
	public EsocValores5011 getEsocValores5011() {
		return esocValores5011;
	}

	public void setEsocValores5011(EsocValores5011 esocValores5011) {
		this.esocValores5011 = esocValores5011;
	}

	@Override
	public String toString() {
		// Object's default text while unsaved; id 9 gives "Esoc Valores Outras Entidades: 9".
		return identificador == null ? super.toString() : "Esoc Valores Outras Entidades: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof EsocValoresOutrasEntidades)) {
			return false;
		}
		EsocValoresOutrasEntidades castOther = (EsocValoresOutrasEntidades) other;
		// Any null id hands the decision to Object identity, so an unsaved instance is never equal
		// to a saved one.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Only the id is hashed, matching equals; a new instance's hash changes at its first save.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
