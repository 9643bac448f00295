/*
 * Maps a SPED Fiscal version row with a validity range given by two dates, a short code and a
 * description. An update timestamp versions each row for optimistic locking. Identity is
 * identificador alone, used by equals and hashCode, while toString joins code and description for
 * display.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "versao_sped_fiscal")
@DinamycReportClass(name = "Versao SPED Fiscal")
public class VersaoSpedFiscal implements Serializable
{
	private Long identificador;
	private Date dataInicial;
	private Date dataFinal;
	private String descricao;
	private String codigo;
	private Timestamp dataAtualizacao;

	/**
	 * No generator is declared, so the caller assigns the identifier before the entity is
	 * persisted.
	 */
	@Id
	@Column(name = "ID_versao_sped_fiscal")
	@DinamycReportMethods(name = "Id. Versao SPED Fiscal")
	public Long getIdentificador()
	{
		return identificador;
	}

	public void setIdentificador(Long identificador)
	{
		this.identificador = identificador;
	}

	/**
	 * Both dataInicial and dataFinal are stored date-only, so any time of day is dropped.
	 */
	@Temporal(TemporalType .DATE)
	@Column(name = "data_inicial")
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial()
	{
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial)
	{
		this.dataInicial = dataInicial;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_final")
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal()
	{
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal)
	{
		this.dataFinal = dataFinal;
	}

	@DinamycReportMethods(name = "Descricao")
	@Column(name = "DESCRICAO", length = 100)
	public String getDescricao()
	{
		return descricao;
	}

	public void setDescricao(String descricao)
	{
		this.descricao = descricao;
	}

	/**
	 * The code column holds at most 3 characters.
	 */
	@DinamycReportMethods(name = "Codigo")
	@Column(name = "CODIGO", length = 3)
	public String getCodigo()
	{
		return codigo;
	}

	public void setCodigo(String codigo)
	{
		this.codigo = codigo;
	}

	/**
	 * Equality depends only on the identifiers, compared through EqualsBuilder.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof VersaoSpedFiscal))
			return false;

		VersaoSpedFiscal vo =(VersaoSpedFiscal) obj;

		return new EqualsBuilder().append(this.getIdentificador(), vo.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode()
	{
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * For example, codigo "A1" with descricao "Teste" gives "A1 - Teste", and a missing value
	 * prints as the text null.
	 */
	@Override
	public String toString()
	{
		return getCodigo() + " - " + getDescricao();
	}
	
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name="Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
}
