/*
 * Maps a person's price table as a JPA entity. It links a base price table, the person and a
 * company, and owns two child lists: one of per-product rows and one of per-product-group rows.
 * The mapping annotations sit on the getters, so the persistence provider reads and writes state
 * through these getters and setters rather than through the fields. Saving or deleting the table
 * cascades to both child lists, and dataAtualizacao serves as the optimistic-lock version.
 * Identity for equals and hashCode rests on identificador alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "tabela_preco_pessoa")
@DinamycReportClass(name = "Tabela Preco Pessoa")
public class TabelaPrecoPessoa implements Serializable{
	
	private Long identificador;
	private TabelaPrecoBase tabelaBase;
	private Pessoa pessoa;
	private Date dataCadastro;
	private Empresa empresa;
	private Timestamp dataAtualizacao;
	/**
	 * Starts empty, so a new table can take children without a null check. Each child must also
	 * point back through its own tabPrecoPessoa, because that side holds the join column.
	 */
	private List<TabelaPrecoPessoaProduto> tabPrecoPessoaProd = new ArrayList<TabelaPrecoPessoaProduto>();
	
	private List<TabelaPrecoPessoaGrupoProdutos> tabPrecoPessoaGrupoProd = new ArrayList<TabelaPrecoPessoaGrupoProdutos>();
	 
	
	/**
	 * The id comes from the GEN_tabela_preco_pessoa sequence when the entity is persisted. Until
	 * then it is null, which also decides how equals and hashCode behave.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@Column(name = "ID_tabela_preco_pessoa")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_tabela_preco_pessoa") 
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Id. Tabela Preco Pessoa")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * A plain ManyToOne loads eagerly by default, so loading this table also loads its base table.
	 * The same holds for pessoa and empresa.
	 */
	@ManyToOne
	@JoinColumn(name = "id_tabela_base")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "tabelaBase.identificador", name = "Identificador Tabela Base"),
			@QueryFieldFinder(field = "tabelaBase.descricao", name = "Descrição Tabela Base"),
			@QueryFieldFinder(field = "tabelaBase.dataInicial", name = "Data Inicial Tabela Base"),
			@QueryFieldFinder(field = "tabelaBase.dataFinal", name = "Data Final Tabela Base")	
	})
	@DinamycReportMethods(name = "Tabela Base")
	@ForeignKey(name = "FK_TABELA_PRECO_PESSOA_TAB_BASE")
	public TabelaPrecoBase getTabelaBase() {
		return tabelaBase;
	}
	public void setTabelaBase(TabelaPrecoBase tabelaBase) {
		this.tabelaBase = tabelaBase;
	}
	
	/**
	 * The finder paths walk from pessoa through endereco, cidade, uf and complemento, each with a
	 * label and a display length.
	 */
	@ManyToOne
	@JoinColumn(name = "id_pessoa")
	@QueryFieldsFinder(fields = {
		    	@QueryFieldFinder(field = "pessoa.identificador", name = "Identificador Pessoa"),	
				@QueryFieldFinder(field = "pessoa.nome", name = "Nome da Pessoa", length = 60 ),
				@QueryFieldFinder(field = "pessoa.nomeFantasia", name = "Nome Fantasia da Pessoa", length = 60 ),
				@QueryFieldFinder(field = "pessoa.pessoaContato", name = "Pessoa Contato", length = 60 ),			
				@QueryFieldFinder(field = "pessoa.nomeFantasia", name = "Nome Fantasia", length = 60 ),
				@QueryFieldFinder(field = "pessoa.endereco.logradouro", name = "Logradouro", length = 40 ),
				@QueryFieldFinder(field = "pessoa.endereco.cidade.descricao", name = "Cidade", length = 40 ),
				@QueryFieldFinder(field = "pessoa.endereco.cep", name = "Cep", length = 8 ),
				@QueryFieldFinder(field = "pessoa.endereco.bairro", name = "Bairro", length = 40 ),
				@QueryFieldFinder(field = "pessoa.endereco.cidade.uf.sigla", name = "UF", length = 2 ),
				@QueryFieldFinder(field = "pessoa.endereco.complemento", name = "Complemento", length = 40 ),
				@QueryFieldFinder(field = "pessoa.complemento.cnpj", name = "CNPJ/CPF", length = 18 ),
				@QueryFieldFinder(field = "pessoa.complemento.inscEst", name = "Insc. Estadual", length = 18 ),
				@QueryFieldFinder(field = "pessoa.complemento.email", name = "Email", length = 80 ),
				@QueryFieldFinder(field = "pessoa.complemento.site", name = "Site", length = 80 ),
		})
	@DinamycReportMethods(name = "Pessoa")
	@ForeignKey(name = "FK_TABELA_PRECO_PESSOA_PESSOA")
	public Pessoa getPessoa() {
		return pessoa;
	}
	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}
	
	/**
	 * TemporalType.DATE stores only the calendar date, so any time of day set here is lost after a
	 * round trip to the database.
	 */
	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_TABELA_PRECO_PESSOA_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * Acts as the optimistic-lock version. The provider sets it on each update and rejects a flush
	 * whose value no longer matches the stored one, so leave it to the provider.
	 */
	@Column(name = "data_atualizacao")
	@Version
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	/**
	 * Saving or deleting the table cascades to every row, and DELETE_ORPHAN deletes a row on flush
	 * once it is removed from this list. The list is not the owning side, so the link is written
	 * from each TabelaPrecoPessoaProduto's tabPrecoPessoa.
	 */
	@OneToMany(mappedBy="tabPrecoPessoa", cascade = CascadeType.ALL)
	@org.hibernate.annotations.Cascade({ 
		org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Tabela Preco Pessoa")
	public List<TabelaPrecoPessoaProduto> getTabPrecoPessoaProd() {
		return tabPrecoPessoaProd;
	}
	/**
	 * With orphan deletion, Hibernate tracks the collection instance it loaded. On a managed
	 * entity, change the contents of the returned list instead of passing in a new list.
	 */
	public void setTabPrecoPessoaProd(
			List<TabelaPrecoPessoaProduto> tabPrecoPessoaProd) {
		this.tabPrecoPessoaProd = tabPrecoPessoaProd;
	}
		
	/**
	 * Compares only identificador. Two instances whose ids are both null count as equal, because
	 * EqualsBuilder treats two nulls as a match.
	 */
	@Override
	public boolean equals(Object other) {
		// instanceof is false for null and for any other type, so both cases return false before
		// the cast.
		if (!(other instanceof TabelaPrecoPessoa))
			return false;
		TabelaPrecoPessoa castOther = (TabelaPrecoPessoa) other;
		if (castOther == null)
			return false;
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}
	 
	/**
	 * Uses the HashCodeBuilder defaults 17 and 37. An id of 5 gives 17 * 37 + 5 = 634, and a null
	 * id gives 629, so the hash changes once the id is assigned.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Follows the same cascade and orphan rules as the product list, here for rows keyed by
	 * product group. The link is written from each row's tabPrecoPessoa.
	 */
	@OneToMany(mappedBy="tabPrecoPessoa", cascade = CascadeType.ALL)
	@org.hibernate.annotations.Cascade({ 
		org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Tabela Preco Pessoa Grupo ")
	public List<TabelaPrecoPessoaGrupoProdutos> getTabPrecoPessoaGrupoProd() {
		return tabPrecoPessoaGrupoProd;
	}
	/**
	 * As with the product list, on a managed entity change the contents rather than swapping in
	 * another list.
	 */
	public void setTabPrecoPessoaGrupoProd(
			List<TabelaPrecoPessoaGrupoProdutos> tabPrecoPessoaGrupoProd) {
		this.tabPrecoPessoaGrupoProd = tabPrecoPessoaGrupoProd;
	}
	
	
	
	
}
