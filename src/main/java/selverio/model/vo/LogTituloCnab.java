/*
 * Maps one row of LOG_TITULO_CNAB, an entry linking a Titulo to an OcorrenciaRetornoCnab, and JPA
 * reads the mapping from the getters. Besides the two lazy links it stores an entry date,
 * two-character movement and occurrence codes with texts of up to 500 characters, a rejeitado
 * value held as a Short, and a fee value. Equality follows the generated identifier once both
 * sides have one and falls back to reference equality otherwise, and hashCode mirrors that split.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "LOG_TITULO_CNAB")
@DinamycReportClass(name = "Log Titulo Cnab")
public class LogTituloCnab implements Serializable {

	/**
	 * Null until persist takes the next value of GEN_LOG_TITULO_CNAB; toString, equals and
	 * hashCode all read it.
	 */
	private Long identificador;
	private Titulo titulo;
	private OcorrenciaRetornoCnab ocorrenciaRetorno;
	private Date dataCadastro;
	private String codMovimentoRetorno;
	private String descMovimentoRetorno;
	private String codOcorrencia;
	private String motivoOcorrencia;
	/**
	 * Defaults to 0 and is stored as a number, not a boolean column.
	 */
	private Short rejeitado = 0;
	/**
	 * Defaults to 0.0, so the column holds zero rather than null unless set.
	 */
	private Double valorTarifa = 0.0;

	@Id
	@Column(name = "ID_LOG_TITULO_CNAB")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LOG_TITULO_CNAB")
	@QueryFieldFinder(field = "identificador", name = "Identificador")
	@DinamycReportMethods(name = "Id. Log Titulo Cnab")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Both links are lazy: the Titulo or the occurrence is loaded only when first read, which
	 * needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Titulo.class)
	@JoinColumn(name = "ID_TITULO")
	@DinamycReportMethods(name = "Titulo")
	@ForeignKey(name = "FK_LOG_TITULO_CNAB_TIT")
	public Titulo getTitulo() {
		return titulo;
	}

	public void setTitulo(Titulo titulo) {
		this.titulo = titulo;
	}

	@Override
	public String toString() {
		return this.getIdentificador().toString();
	}

	/**
	 * Besides the link, the search annotation registers the occurrence's codigo and ocorrencia
	 * paths, each under its own label.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = OcorrenciaRetornoCnab.class)
	@JoinColumn(name = "ID_OCORRENCIA_RETORNO_CNAB")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "ocorrenciaRetorno.codigo", name = "Codigo da Ocorrente"),
			@QueryFieldFinder(field = "ocorrenciaRetorno.ocorrencia", name = "Ocorrencia") })
	@DinamycReportMethods(name = "Ocorrencia Retorno Cnab")
	@ForeignKey(name = "FK_LOG_TITULO_CNAB_OCO_RET")
	public OcorrenciaRetornoCnab getOcorrenciaRetorno() {
		return ocorrenciaRetorno;
	}

	public void setOcorrenciaRetorno(OcorrenciaRetornoCnab ocorrenciaRetorno) {
		this.ocorrenciaRetorno = ocorrenciaRetorno;
	}

	/**
	 * Declared non-null and date-only, so it must be set before saving, and any time of day is
	 * dropped.
	 */
	@Column(name = "DATA_CADASTRO", nullable = false)
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data de Cadastro") })
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof LogTituloCnab))
			return false;
		// If either side is unsaved, equality falls back to reference comparison, so two new logs
		// with identical fields still differ.
		if (this.getIdentificador() == null
				|| ((LogTituloCnab) other).getIdentificador() == null)
			return super.equals(other);
		LogTituloCnab castOther = (LogTituloCnab) other;
		// With both identifiers set, only they decide: two copies with identifier 8 are equal even
		// if their codes differ.
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Unsaved logs use the identity hash, matching the reference equality in equals, while
		// saved logs hash the identifier. The value therefore changes when an identifier is
		// assigned, so a log should not sit in a hash set across its first save.
		if (this.getIdentificador() == null)
			return super.hashCode();
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Both code columns hold at most two characters, and their matching texts at most 500.
	 */
	@Column(name = "COD_MOV_RETORNO", length = 2)
	@DinamycReportMethods(name = "Codigo")
	public String getCodMovimentoRetorno() {
		return codMovimentoRetorno;
	}

	public void setCodMovimentoRetorno(String codMovimentoRetorno) {
		this.codMovimentoRetorno = codMovimentoRetorno;
	}

	@Column(name = "DESC_MOV_RETORNO", length = 500)
	@DinamycReportMethods(name = "Codigo")
	public String getDescMovimentoRetorno() {
		return descMovimentoRetorno;
	}

	public void setDescMovimentoRetorno(String descMovimentoRetorno) {
		this.descMovimentoRetorno = descMovimentoRetorno;
	}

	@Column(name = "COD_OCORRENCIA", length = 2)
	@DinamycReportMethods(name = "Codigo")
	public String getCodOcorrencia() {
		return codOcorrencia;
	}

	public void setCodOcorrencia(String codOcorrencia) {
		this.codOcorrencia = codOcorrencia;
	}

	@Column(name = "MOTIVO_OCORRENCIA", length = 500)
	@DinamycReportMethods(name = "Codigo")
	public String getMotivoOcorrencia() {
		return motivoOcorrencia;
	}

	public void setMotivoOcorrencia(String motivoOcorrencia) {
		this.motivoOcorrencia = motivoOcorrencia;
	}

	@Column(name = "REJEITADO")
	@DinamycReportMethods(name = "Rejeitado")
	public Short getRejeitado() {
		return rejeitado;
	}

	public void setRejeitado(Short rejeitado) {
		this.rejeitado = rejeitado;
	}

	@Column(name = "VALOR_TARIFA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Tarifa")
	public Double getValorTarifa() {
		return valorTarifa;
	}

	public void setValorTarifa(Double valorTarifa) {
		this.valorTarifa = valorTarifa;
	}

}
