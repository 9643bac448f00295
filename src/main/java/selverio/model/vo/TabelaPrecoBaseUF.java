/*
 * Maps one row of tabela_preco_base_uf, pairing a base price table with a federative unit. Both
 * join columns are not null, so a row can only be saved once both references are set. Each row
 * carries its own timestamp version for optimistic locking and an active flag, and the mapping is
 * read from the getters. Identity follows Object's defaults, since equals and hashCode are not
 * overridden.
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

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="tabela_preco_base_uf")
@QueryClassFinder(name="Tabela Preco Base UF")
@DinamycReportClass(name="Tabela Preco Base UF")
public class TabelaPrecoBaseUF implements Serializable {

	/**
	 * Assigned from GEN_tabela_preco_base_uf when the row is persisted.
	 */
	private Long identificador;
	private UnidadeFederativa unidadeFederativa;
	private TabelaPrecoBase tabelaPrecoBase;
	private Timestamp dataAtualizacao;
	private Short ativo;


	/**
	 * A new row starts active (ativo 1); its references and version stay null until they are set
	 * or stamped on save.
	 */
	public TabelaPrecoBaseUF() {
		ativo = (short) 1;
	}

	@Id
	@Column(name="ID_tabela_preco_base_uf", nullable=false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_tabela_preco_base_uf")
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="identificador", name="Identificador")
	})
	@DinamycReportMethods(name = "Id. Sub Especie")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * This is a lazy link, and searches can filter rows by the unit's sigla under the label UF.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name="ID_UF", nullable=false) 
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="unidadeFederativa.sigla", name="UF")
	})
	@ForeignKey(name="FK_TABELA_PRECO_BASE_UF_UF")
	public UnidadeFederativa getUnidadeFederativa() {
		return unidadeFederativa;
	}

	public void setUnidadeFederativa(UnidadeFederativa unidadeFederativa) {
		this.unidadeFederativa = unidadeFederativa;
	}

	/**
	 * This link is also lazy and required; saving with a null table violates the not-null join
	 * column.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name="ID_TABELA_PRECO_BASE", nullable=false) 
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="unidadeFederativa.sigla", name="UF")
	})
	@ForeignKey(name="FK_TABELA_PRECO_BASE_UF_TAB_PRE")
	public TabelaPrecoBase getTabelaPrecoBase() {
		return tabelaPrecoBase;
	}

	public void setTabelaPrecoBase(TabelaPrecoBase tabelaPrecoBase) {
		this.tabelaPrecoBase = tabelaPrecoBase;
	}

	/**
	 * The provider sets and checks this timestamp on each update. An update whose loaded value no
	 * longer matches the stored one fails instead of overwriting the newer change.
	 */
	@Version
	@Column(name="data_atualizacao") 
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name="ativo") 
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}	
}
