/*
 * A JPA/Hibernate entity for the plano_conta table, mapped through annotated getters, with a
 * sequence-generated id and lazy many-to-one links to Empresa, NaturezaOperacaPC,
 * PlanoContaSpedFCont and ClassificacaoPlanoConta. It also has a cascaded one-to-many list of
 * PlanoContaContabilSped rows, whose planoConta property owns the foreign key. Equality and
 * hashing use only the identifier, ordering uses only codigo, and toString joins codigo and
 * descricao. The QueryFieldsFinder and DinamycReportMethods annotations attach display labels to
 * getters.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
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
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@QueryClassFinder(name="Plano de Conta")
@Table(name="plano_conta")
@Entity
@DinamycReportClass(name="Plano Conta")
public class PlanoConta implements Serializable, Comparable {
	
	private Long identificador;
	private String codigo;	
	/**
	 * The no-arg constructor starts this at 0, while the full constructor takes it from the
	 * caller, so it can be null there.
	 */
	private Integer marca;
	private Short ativo = 1;
	private String reduzida;
	private String seq;
	private String descricao;	
	private Empresa empresa;
	private Date dataCadastro;
	private Collection lista;
	private NaturezaOperacaPC naturezaOperacaoPC;
	private PlanoContaSpedFCont planoContaSpedFCont;
	/**
	 * Both constructors start this as an empty ArrayList, so a new instance never returns null
	 * here until the setter replaces it.
	 */
	private List<PlanoContaContabilSped> planoContaContabilSped;
	
	/**
	 * Leaves empresa, the other associations and lista unset, and leaves ativo at its field
	 * default of 1. It does not call setters, so no mapping logic runs.
	 */
	public PlanoConta(Long identificador, String codigo, Integer marca, String reduzida, String seq, String descricao, Date dataCadastro) {
	super();
	this.identificador = identificador;
	this.codigo = codigo;
	this.marca = marca;
	this.reduzida = reduzida;
	this.seq = seq;
	this.descricao = descricao;
	this.dataCadastro = dataCadastro;
	planoContaContabilSped = new ArrayList();
	}
	
	/**
	 * JPA needs this no-arg constructor to instantiate loaded rows.
	 */
	public PlanoConta(){
		planoContaContabilSped = new ArrayList();
		marca = 0;
		lista = new ArrayList();
	}

	/**
	 * Stays null until the entity is persisted and a value is drawn from the GEN_PLANO_CONTA
	 * sequence. Until then, equals and hashCode see only null.
	 */
	@Id
	@Column(name="ID_PLANO_CONTA")
	@GeneratedValue (generator = "sequence",strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PLANO_CONTA")
	@QueryFieldsFinder(fields ={@QueryFieldFinder(name="Identificador",field="identificador")})
	@DinamycReportMethods(name="Id. Plano Conta")
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * The Column lengths in this class (codigo 10, reduzida 5, seq 10, descricao 60) describe the
	 * schema. Longer values are limited by the database, not checked here.
	 */
	@QueryFieldsFinder(fields ={@QueryFieldFinder(name="Código",field="codigo")})
	@DinamycReportMethods(name="Codigo")
	@Column(name="CODIGO",length=10)
	public String getCodigo() {
		return codigo;
	}

	@DinamycReportMethods(name="Marca")
	@QueryFieldsFinder(fields ={@QueryFieldFinder(name="Marca(0- Sintetica, 1- Analitica)",field="marca")})
	@Column(name="MARCA")
	public Integer getMarca() {
		return marca;
	}

	@QueryFieldsFinder(fields ={@QueryFieldFinder(name="Reduzida",field="reduzida")})
	@DinamycReportMethods(name="Reduzida")
	@Column(name="REDUZIDA",length=5)
	public String getReduzida() {
		return reduzida;
	}

	@QueryFieldsFinder(fields ={@QueryFieldFinder(name="Sequencial",field="seq")})
	@DinamycReportMethods(name="Sequencia")
	@Column(name="SEQ",length=10)
	public String getSeq() {
		return seq;
	}

	@QueryFieldsFinder(fields ={@QueryFieldFinder(name="Descrição",field="descricao")})
	@DinamycReportMethods(name="Descricao")
	@Column(name="DESCRICAO",length=60)
	public String getDescricao() {
		return descricao;
	}
	
	/**
	 * TemporalType.DATE stores only the calendar date, so any time of day set on the Date is lost
	 * after a save and reload.
	 */
	@Column(name="data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name="Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	/**
	 * Lazy: Hibernate may hand back a proxy, and reading its fields after the session is closed
	 * raises a LazyInitializationException.
	 */
	@ManyToOne(targetEntity=Empresa.class, fetch=FetchType.LAZY)
	@JoinColumn(name="id_emp")
	@DinamycReportMethods(name="Empresa")
	@ForeignKey(name="FK_PLANO_CONTA_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public void setMarca(Integer marca) {
		this.marca = marca;
	}

	/**
	 * 1 for an account in use; the accounting report formulas only resolve active accounts.
	 */
	@Column(name = "ATIVO")
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	public void setReduzida(String reduzida) {
		this.reduzida = reduzida;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	/**
	 * Concatenates without null checks, e.g. codigo "1.01" and descricao "Caixa" give "1.01 -
	 * Caixa", and an empty instance gives "null - null".
	 */
	public String toString(){		
		return codigo + " - " + descricao;
	}
	
	/**
	 * Compares only identifiers through EqualsBuilder, which treats two nulls as equal, so two
	 * unsaved instances compare equal to each other.
	 */
	public boolean equals(Object other) {

		if (!(other instanceof PlanoConta))
			return false;
		PlanoConta castOther = (PlanoConta) other;
		
		if(castOther == null)
			return false;

		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	/**
	 * Built from the identifier alone to match equals, so the hash of an instance changes once
	 * persisting assigns its id.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}

	@Transient
	public Collection getLista() {
		return lista;
	}

	public void setLista(Collection lista) {
		this.lista = lista;
	}
	
	/**
	 * A non-PlanoConta argument sorts this instance after it by returning 1. A null codigo on this
	 * instance raises a NullPointerException.
	 */
	@Override
	public int compareTo(Object o) {
		
		if (!(o instanceof PlanoConta))
			return 1;
		
		PlanoConta pc = (PlanoConta) o;
		
		// String order is lexicographic, so codigo "10" sorts before "2" because '1' < '2'.
		return getCodigo().compareTo(pc.getCodigo());
		
	}
	
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="id_natureza_operacao")
	@ForeignKey(name="FK_PLANO_CONTA_NAT_OP_PC")
	public NaturezaOperacaPC getNaturezaOperacaoPC() {
		return naturezaOperacaoPC;
	}

	public void setNaturezaOperacaoPC(NaturezaOperacaPC naturezaOperacaoPC) {
		this.naturezaOperacaoPC = naturezaOperacaoPC;
	}
	
	@ManyToOne(fetch=FetchType.LAZY, targetEntity=PlanoContaSpedFCont.class)
	@JoinColumn(name="id_plano_conta_sped_Fcont")
	@QueryFieldsFinder(fields ={@QueryFieldFinder(name="Cod. Plano Conta Sped FCont",field="planoContaSpedFCont.codigo"),
			@QueryFieldFinder(name="Descrição Plano Conta Sped FCont",field="planoContaSpedFCont.descricao")})
	@DinamycReportMethods(name="Plano Conta SPED FCont")
	@ForeignKey(name="FK_PC_PC_SPED_FCONT")
	public PlanoContaSpedFCont getPlanoContaSpedFCont() {
		return planoContaSpedFCont;
	}

	public void setPlanoContaSpedFCont(PlanoContaSpedFCont planoContaSpedFCont) {
		this.planoContaSpedFCont = planoContaSpedFCont;
	}
	
	/**
	 * The children hold the foreign key (mappedBy), so each element must have its planoConta set
	 * or its id_plano_conta column is not written. With ALL plus DELETE_ORPHAN, saving or deleting
	 * this account cascades to the list, and an element removed from the list is deleted on flush.
	 */
	@OneToMany(mappedBy="planoConta", fetch=FetchType.LAZY, cascade=CascadeType.ALL)
	@Cascade(value={org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
	@Fetch(value=FetchMode.SELECT)
	@DinamycReportMethods(name="Plano Conta Contabil Sped")
	public List<PlanoContaContabilSped> getPlanoContaContabilSped() {
		return planoContaContabilSped;
	}

	/**
	 * On a managed instance, Hibernate tracks the loaded collection for orphan deletion, and
	 * swapping in a new list instance makes it fail at flush. Change the contents of the existing
	 * list instead.
	 */
	public void setPlanoContaContabilSped(List<PlanoContaContabilSped> planoContaContabilSped) {
		this.planoContaContabilSped = planoContaContabilSped;
	}

	/**
	 * Mapped through getClassificacaoPlanoConta below, like the other fields.
	 */
	private ClassificacaoPlanoConta classificacaoPlanoConta;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CLASSIFICACAO_PLANO_CONTA")
	@ForeignKey(name = "FK_PLA_CONTA_CLASS_PLANO_CONTA")
	@DinamycReportMethods(name = "Classificacao Plano Conta")
	public ClassificacaoPlanoConta getClassificacaoPlanoConta() {
		return classificacaoPlanoConta;
	}

	public void setClassificacaoPlanoConta(ClassificacaoPlanoConta classificacaoPlanoConta) {
		this.classificacaoPlanoConta = classificacaoPlanoConta;
	}
}
