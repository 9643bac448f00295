/*
 * Maps one row of ITEM_TABELA_PLANO_SAUDE to a JPA entity: a value for an age band within a
 * TabelaAtualizacaoPlanoSaude. The getter annotations give property access, and the parent table
 * is loaded lazily. dataAtualizacao serves as the optimistic-lock version stamp, so the provider
 * changes it on each update. Unlike the sibling items, toString and equals cope with a missing id
 * by falling back to Object behaviour.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ITEM_TABELA_PLANO_SAUDE")
@QueryClassFinder(name = "Item Tabela Atualizacao Plano Saude")
@DinamycReportClass(name = "Item Tabela Atualizacao Plano Saude")
public class ItemTabelaPlanoSaude implements Serializable 
{

	private Long identificador;

	private Timestamp dataAtualizacao;

	private Integer indice;

	private Integer faixaEtaria;

	private Double valor;

	private TabelaAtualizacaoPlanoSaude tabelaAtualizacaoPlanoSaude;

	/**
	 * Zeroes the index, age band and value; dataAtualizacao and the parent stay null, leaving the
	 * version stamp for the provider to set on persist.
	 */
	public ItemTabelaPlanoSaude() 
	{
		indice = 0;
		faixaEtaria = 0;
		valor = 0.0;
	}

	@Id
	@Column(name = "ID_ITEM_TABELA_PLANO_SAUDE")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_TABELA_PLANO_SAUDE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() 
	{
		return identificador;
	}

	public void setIdentificador(Long identificador) 
	{
		this.identificador = identificador;
	}

	/**
	 * As the Version attribute, this timestamp is checked and advanced by the provider on each
	 * update; a stale value makes the update fail with an optimistic-lock error, so application
	 * code should not set it itself.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataAtualizacao", name = "Data de Atualizacao") })
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao()
	{
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) 
	{
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name = "INDICE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "indice", name = "Indice") })
	@DinamycReportMethods(name = "Indice")
	public Integer getIndice() 
	{
		return indice;
	}

	public void setIndice(Integer indice) 
	{
		this.indice = indice;
	}

	@Column(name = "FAIXA_ETARIA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "faixaEtaria", name = "Faixa Etaria") })
	@DinamycReportMethods(name = "Faixa Etaria")
	public Integer getFaixaEtaria() 
	{
		return faixaEtaria;
	}

	public void setFaixaEtaria(Integer faixaEtaria) 
	{
		this.faixaEtaria = faixaEtaria;
	}

	/**
	 * This is the only column in this entity declared non-nullable; the constructor's 0.0 covers
	 * it for new items.
	 */
	@Column(name = "VALOR", scale = 00, precision = 0, nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "valor", name = "Valor") })
	@DinamycReportMethods(name = "Valor")
	public Double getValor()
	{
		return valor;
	}

	public void setValor(Double valor)
	{
		this.valor = valor;
	}

	/**
	 * Fetched lazily, so the getter may return an uninitialized proxy whose data loads only on
	 * first access inside an open session; targetEntity restates the declared type.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TabelaAtualizacaoPlanoSaude.class)
	@JoinColumn(name = "ID_TABELA_PLANO_SAUDE")
	@DinamycReportMethods(name = "Tabela Plano Saude")
	@ForeignKey(name = "FK_ITEM_TAB_PLANO_SAUDE_TAB")
	public TabelaAtualizacaoPlanoSaude getTabelaAtualizacaoPlanoSaude() 
	{
		return tabelaAtualizacaoPlanoSaude;
	}

	public void setTabelaAtualizacaoPlanoSaude(TabelaAtualizacaoPlanoSaude tabelaAtualizacaoPlanoSaude) 
	{
		this.tabelaAtualizacaoPlanoSaude = tabelaAtualizacaoPlanoSaude;
	}

	public String toString() 
	{
		// Shows the id when present, for example "12"; otherwise it shows Object's class-and-hash
		// text, so unsaved items print without failing.
		return ( getIdentificador() != null ? getIdentificador().toString() : super.toString() );
	}

	@Override
	public boolean equals(Object other) 
	{

		if ( !( other instanceof ItemTabelaPlanoSaude ) ) 
			return false;

		ItemTabelaPlanoSaude castOther = (ItemTabelaPlanoSaude) other;
		// The ids are compared only when both are set; if either is missing, the check falls back
		// to reference identity, so an unsaved item equals only itself and never a saved copy.
		if ( getIdentificador() != null && castOther.getIdentificador() != null )
			return new EqualsBuilder().append( getIdentificador(), castOther.getIdentificador() ).isEquals();
		else
			return super.equals( other );
	}

	public int hashCode() 
	{
		

		// The hash uses the id only: every unsaved item shares the builder's hash for null, which
		// stays consistent with the identity fallback in equals, but the value changes once an id
		// is assigned.
		return new HashCodeBuilder().append( getIdentificador() ).toHashCode();
	}
}
