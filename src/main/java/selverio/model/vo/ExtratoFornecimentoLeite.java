/*
 * Maps one row of EXTRATO_FORNECIMENTO_LEITE holding a period date and a file name, with an id
 * drawn from the GEN_EXTRATO_FORNECIMENTO_LEITE sequence on persist. With no version column, the
 * provider does no optimistic staleness check on updates.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * A milk supply statement file imported for a period, looked up by period and file name so the
 * same file is not imported twice.
 */
@Entity
@Table(name = "EXTRATO_FORNECIMENTO_LEITE")
@QueryClassFinder(name = "Extrato Fornecimento Leite")
@DinamycReportClass(name = "Extrato Fornecimento Leite")
public class ExtratoFornecimentoLeite implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Date periodo;
	private String nomeArquivo;

	@Id
	@Column(name = "ID_EXTRATO_FORNECIMENTO_LEITE", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_EXTRATO_FORNECIMENTO_LEITE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Only the date part is stored; a period given with a time of day loses it on save.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "PERIODO")
	@DinamycReportMethods(name = "Periodo")
	public Date getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Date periodo) {
		this.periodo = periodo;
	}

	/**
	 * Up to 255 characters of file name; this is also the text toString shows.
	 */
	@Column(name = "NOME_ARQUIVO", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nomeArquivo", name = "Nome Arquivo") })
	@DinamycReportMethods(name = "Nome Arquivo")
	public String getNomeArquivo() {
		return nomeArquivo;
	}

	public void setNomeArquivo(String nomeArquivo) {
		this.nomeArquivo = nomeArquivo;
	}

	/**
	 * Same id rule as the other entities here: when both ids are set the ids are compared,
	 * otherwise the result is reference identity, so a saved row and an unsaved instance never
	 * compare equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ExtratoFornecimentoLeite)) {
			return false;
		}
		ExtratoFornecimentoLeite castOther = (ExtratoFornecimentoLeite) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Built from the id only, so it agrees with equals once saved but changes when the id is
		// first assigned.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// String.valueOf turns an unset name into the text "null", so this never returns null.
		return String.valueOf(getNomeArquivo());
	}
}
