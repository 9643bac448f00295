/*
 * Holds one FCP rate for an Ncm under a DadosFiscaisUF parent, stored in DADOS_FISCAIS_UFNCM_FCP
 * with a key from its own sequence. Both links are lazy many-to-one references, the rate defaults
 * to 0.0, and a version timestamp guards concurrent edits. Identity in equals and hashCode rests
 * only on the generated key.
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
 * Dados Fiscais UFNcm FCP.
 */
@Entity
@Table(name = "DADOS_FISCAIS_UFNCM_FCP")
@QueryClassFinder(name = "Dados Fiscais UFNcm FCP")
@DinamycReportClass(name = "Dados Fiscais UFNcm FCP")
public class DadosFiscaisUFNcmFCP implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private Ncm ncm;
	/**
	 * Starts at 0.0 so a new row stores zero rather than null unless a caller sets null
	 * explicitly.
	 */
	private Double aliquotaFCP = 0.0;
	private DadosFiscaisUF dadosFiscaisUF;

	@Id
	@Column(name = "ID_DADOS_FISCAIS_UFNCM_FCP", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_DADOS_FISCAIS_UFNCM_FCP")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Optimistic-lock version: the persistence provider refreshes this timestamp on each update
	 * and fails an update whose value no longer matches the row, so callers should not set it by
	 * hand.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Many rows may share one Ncm; the lazy fetch defers loading it until first access inside an
	 * open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Ncm.class)
	@JoinColumn(name = "ID_NCM")
	@ForeignKey(name = "FK_DADOS_FISCAIS_UFNCM_FCP_NCM")
	@DinamycReportMethods(name = "Ncm")
	public Ncm getNcm() {
		return ncm;
	}

	public void setNcm(Ncm ncm) {
		this.ncm = ncm;
	}

	@Column(name = "ALIQUOTA_FCP", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota FCP")
	public Double getAliquotaFCP() {
		return aliquotaFCP;
	}

	public void setAliquotaFCP(Double aliquotaFCP) {
		this.aliquotaFCP = aliquotaFCP;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = DadosFiscaisUF.class)
	@JoinColumn(name = "ID_DADOS_FISCAIS_UF")
	@ForeignKey(name = "FK_DAD_FIS_UFN_FCP_DAD_FISCA_UF")
	@DinamycReportMethods(name = "Dados Fiscais UF")
	public DadosFiscaisUF getDadosFiscaisUF() {
		return dadosFiscaisUF;
	}

	public void setDadosFiscaisUF(DadosFiscaisUF dadosFiscaisUF) {
		this.dadosFiscaisUF = dadosFiscaisUF;
	}

	@Override
	public String toString() {
		// Unsaved instances fall back to Object's form (class name and identity hash); saved ones
		// print the key, so id 42 gives "Dados Fiscais UFNcm FCP: 42".
		return identificador == null ? super.toString() : "Dados Fiscais UFNcm FCP: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof DadosFiscaisUFNcmFCP)) {
			return false;
		}
		DadosFiscaisUFNcmFCP castOther = (DadosFiscaisUFNcmFCP) other;
		// Calls the getters rather than reading fields, so a lazy proxy answers with its real key.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// With a null key HashCodeBuilder yields a fixed value, so the hash changes once the key
		// is assigned; put instances into hash-based sets only after saving.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
