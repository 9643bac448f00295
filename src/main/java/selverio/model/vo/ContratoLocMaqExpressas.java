/*
 * Maps the CONTRATO_LOC_MAQ_EXPRESSAS table: each row belongs to an Empresa and a ContratoLocacao,
 * carries a NaturezaRequisicao, and is the parent of three child lists whose rows point back
 * through their contratoLocMaqExpressas property. Every persistence operation cascades to the
 * children, and a child removed from a list is deleted as an orphan. QueryFieldsFinder annotations
 * expose the identifier, the leasing client's name, the contract number, the natureza and the
 * stock-centre code and description as search fields, several through paths that navigate into
 * associations. A version timestamp guards concurrent updates, and equality falls back to object
 * identity until both sides have an identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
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
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "CONTRATO_LOC_MAQ_EXPRESSAS")
@QueryClassFinder(name = "Contrato Locacao Maquinas Expressas")
@DinamycReportClass(name = "Contrato Locacao Maquinas Expressas")
public class ContratoLocMaqExpressas implements Serializable {

	private Long identificador;
	private Empresa empresa;
	private java.util.Date dataCadastro;
	private java.sql.Timestamp dataAtualizacao;
	private ContratoLocacao contratoLocacao;
	private NaturezaRequisicao naturezaRequisicao;
	/**
	 * The lists start empty so children can be added to a new contract without null checks; on a
	 * loaded entity, change the list in place rather than passing a new list to the setter,
	 * because Hibernate tracks the collection instance it loaded for orphan deletion.
	 */
	private List<AtivoCentroEstoque> ativoCentroEstoque = new ArrayList<AtivoCentroEstoque>();
	private List<PrecosProdMaqExpressas> precosProdMaqExpressas = new ArrayList<PrecosProdMaqExpressas>();
	private List<FranquiaProdMaqExpressas> franquiaProdMaqExpressas = new ArrayList<FranquiaProdMaqExpressas>();

	@Id
	@Column(name = "ID_CONTRATO_LOC_MAQ_EXPRESSAS", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CONTRATO_LOC_MAQ_EXPRESSAS")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "Identificador"))
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * No fetch type is given, so the company loads eagerly together with the contract.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name="FK_contrato_maq_exp_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * Only the date part is stored; any time of day is dropped.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@DinamycReportMethods(name = "Data Cadastro")
	public java.util.Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(java.util.Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Hibernate sets and advances this version on each insert and update, and an update made with
	 * a stale value is rejected.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public java.sql.Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(java.sql.Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	/**
	 * Lazy join, yet the search paths reach through it to the client's person name and the
	 * contract number, so those searches join these tables.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CONTRATO_LOCACAO")
	@DinamycReportMethods(name = "Contrato Locacao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "contratoLocacao.cliente.pessoa.nome", name = "Cliente Contrato"),
			@QueryFieldFinder(field = "contratoLocacao.numeroContrato", name = "Contrato Locacao")})
	@ForeignKey(name="FK_contrato_maq_cont_locacao")
	public ContratoLocacao getContratoLocacao() {
		return contratoLocacao;
	}

	public void setContratoLocacao(ContratoLocacao contratoLocacao) {
		this.contratoLocacao = contratoLocacao;
	}

	/**
	 * Eagerly loaded by default, and the search field names the association itself rather than one
	 * of its columns.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_NATUREZA_REQUISICAO")
	@DinamycReportMethods(name = "Natureza Requisicao")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "naturezaRequisicao", name = "Natureza Requisicao"))
	@ForeignKey(name="FK_contrato_maq_exp_nat_req")
	public NaturezaRequisicao getNaturezaRequisicao() {
		return naturezaRequisicao;
	}

	public void setNaturezaRequisicao(NaturezaRequisicao naturezaRequisicao) {
		this.naturezaRequisicao = naturezaRequisicao;
	}
	
	
	/**
	 * The child's contratoLocMaqExpressas property owns the foreign key, so a child added here is
	 * linked only if that property is also set; FetchMode.SELECT loads the list with its own query
	 * on first access.
	 */
	@OneToMany(mappedBy = "contratoLocMaqExpressas", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Ativo Centro Estoque")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "ativoCentroEstoque.centroEstoque.codigo", name = "Codigo Centro Estoque"),
			@QueryFieldFinder(field = "ativoCentroEstoque.centroEstoque.descricao", name = "Descricao Centro Estoque")})
	public List<AtivoCentroEstoque> getAtivoCentroEstoque() {
		return ativoCentroEstoque;
	}

	public void setAtivoCentroEstoque(List<AtivoCentroEstoque> ativoCentroEstoque) {
		this.ativoCentroEstoque = ativoCentroEstoque;
	}
	
	/**
	 * Same ownership, cascade and orphan rules as the stock-centre list apply to the price rows.
	 */
	@OneToMany(mappedBy = "contratoLocMaqExpressas", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "precos Produto Maquina Expressas")
	public List<PrecosProdMaqExpressas> getPrecosProdMaqExpressas() {
		return precosProdMaqExpressas;
	}

	public void setPrecosProdMaqExpressas(List<PrecosProdMaqExpressas> precosProdMaqExpressas) {
		this.precosProdMaqExpressas = precosProdMaqExpressas;
	}

	/**
	 * Franchise rows follow the same cascade and orphan deletion, and they too need their back
	 * reference set to be stored.
	 */
	@OneToMany(mappedBy = "contratoLocMaqExpressas", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Franquia produto Maquina Expressas")
	public List<FranquiaProdMaqExpressas> getFranquiaProdMaqExpressas() {
		return franquiaProdMaqExpressas;
	}

	public void setFranquiaProdMaqExpressas(List<FranquiaProdMaqExpressas> franquiaProdMaqExpressas) {
		this.franquiaProdMaqExpressas = franquiaProdMaqExpressas;
	}

	@Override
	public String toString() {
		// Falls back to Object's class-name-and-hash text while the contract is unsaved.
		return this.getIdentificador() != null ? this.getIdentificador().toString() : super.toString();
	}

	/**
	 * A null argument fails the instanceof check, so it returns false without a separate null
	 * test.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ContratoLocMaqExpressas)) {
			return false;
		}
		ContratoLocMaqExpressas castOther = (ContratoLocMaqExpressas) other;

		// Ids are compared only when both sides have one; otherwise Object.equals applies, so a
		// saved and an unsaved instance differ, and an unsaved instance equals only itself.
		if ((this.getIdentificador() != null) && (castOther.getIdentificador() != null)) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	/**
	 * The hash is 629 (seed 17 times 37) while the id is null and then changes once an id is
	 * assigned, which stays consistent with equals because identical objects always share the same
	 * id.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
