/*
 * Maps the GRADE_FORMULA_PRODUTO table as a Hibernate entity whose mapping annotations sit on the
 * getters, so persistence reads and writes state through the getter/setter pairs rather than the
 * fields. An instance belongs to one GradeCor and one company, may point at another instance of
 * this class as its principal one, and owns several child lists that follow it on save and delete.
 * Equality and hashing use only the generated identifier, and dataAtualizacao serves as the
 * optimistic-lock version.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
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
@Table(name = "GRADE_FORMULA_PRODUTO")
@QueryClassFinder(name = "Grade de Formulação do Produto")
@DinamycReportClass(name = "Grade de Formulacao do Produto")
public class GradeFormulaProduto implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Empresa empresa;
	private String descricao;
	private Short naoGerarSubOS;
	private Timestamp dataAtualizacao;
	private GradeCor gradeCor;
	/**
	 * Every collection field starts as an empty ArrayList, and the no-arg constructor replaces the
	 * first three again, so a newly built instance never holds a null list; a setter can still
	 * store null.
	 */
	private List<ItemGradeFormulaProduto> itemGradeFormulaProduto = new ArrayList<>();
	private List<ItemPerdaFormProduto> itemPerda = new ArrayList<>();
	private List<ItemSobraFormProduto> itemSobra = new ArrayList<>();
	private Short ativo;
	private GrupoCaractFormulacao grupoCaractFormulacao;
	private Short formulacaoPrincipal;
	private GradeFormulaProduto gradeFormulaProdutoPrincipal;
	private Double quantidadeReferenciaProd;
	private String observacao;
	private Short tipoBaixaEstoque;
	private List<AlteracaoFormulacaoProduto> alteracoesFormulacao = new ArrayList<AlteracaoFormulacaoProduto>();
	private List<GradeFormProdTpSpedProd> gradeFormProdTpSpedProd = new ArrayList<GradeFormProdTpSpedProd>();
	private List<GradeFormProdModFichaTec> fichasTecnicas = new ArrayList<GradeFormProdModFichaTec>();

	/**
	 * These defaults let a new instance be saved without further setup, since
	 * quantidade_referencia_prod is mapped non-null. With ativo = 1 and formulacaoPrincipal = 0,
	 * the instance starts as active and not principal under the 0/1 coding given in the report
	 * label.
	 */
	public GradeFormulaProduto() {
		this.itemGradeFormulaProduto = new ArrayList<ItemGradeFormulaProduto>();
		this.itemPerda = new ArrayList<ItemPerdaFormProduto>();
		this.itemSobra = new ArrayList<ItemSobraFormProduto>();
		this.naoGerarSubOS = 0;
		this.ativo = 1;
		this.quantidadeReferenciaProd = 1.0;
		this.formulacaoPrincipal = 0;
		this.tipoBaixaEstoque = 0;

	}

	/**
	 * Applies the same defaults as the no-arg constructor, then sets the grid/colour.
	 */
	public GradeFormulaProduto(GradeCor grade) {
		this();
		this.gradeCor = grade;

	}

	@Id
	@Column(name = "ID_GRADE_FORMULA_PRODUTO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_GRADE_FORMULA_PRODUTO")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "Identificador"))
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * Lazy many-to-one: the returned GradeCor may be an uninitialised proxy that only loads its
	 * state when touched inside an open session.
	 */
	@ManyToOne(targetEntity = GradeCor.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GRADE_cor")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "gradeCor.cor.nome", name = "Grade/Cor"),
			@QueryFieldFinder(field = "gradeCor.produtoGrade.produto.identificador", name = "Identificador Produto"),
			@QueryFieldFinder(field = "gradeCor.produtoGrade.produto.codigoAuxiliar", name = "Código Auxiliar Produto"),
			@QueryFieldFinder(field = "gradeCor.produtoGrade.produto.nome", name = "Nome Produto") })
	@DinamycReportMethods(name = "Grade Cor")
	@ForeignKey(name = "FK_GRADE_FORMULA_PRODUTO_2")
	public GradeCor getGradeCor() {
		return this.gradeCor;
	}

	/**
	 * Inverse side of the relation: the child's gradeFormulaProduto property owns the foreign key,
	 * so a child added here is linked only if it also points back at this instance. Cascade ALL
	 * plus DELETE_ORPHAN saves children with the parent and deletes any child removed from this
	 * list; itemPerda and itemSobra follow the same rules.
	 */
	@OneToMany(mappedBy = "gradeFormulaProduto", fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Itens Grade Formula Produto")
	public List<ItemGradeFormulaProduto> getItemGradeFormulaProduto() {
		return itemGradeFormulaProduto;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}

	/**
	 * Hibernate tracks the list instance it loaded for orphan removal. On a managed entity,
	 * clearing and refilling that list is the usual way to change children, because swapping in a
	 * new list can make the flush fail.
	 */
	public void setItemGradeFormulaProduto(List<ItemGradeFormulaProduto> itemGradeFormulaProduto) {
		this.itemGradeFormulaProduto = itemGradeFormulaProduto;
	}

	@Override
	public String toString() {
		// Yields for example "42 - Base" for id 42 and description Base; an unsaved instance
		// prints "null - " followed by its description.
		return this.getIdentificador() + " - " + this.descricao;
	}

	@Override
	public int hashCode() {
		// Hashes only the identifier, so the hash changes when persistence assigns an id. An
		// instance put into a HashSet or used as a HashMap key before saving won't be found there
		// afterwards.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column(name = "descricao", length = 300)
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "descricao", name = "Descrição"))
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Optimistic-lock version: Hibernate writes this timestamp on insert and update and compares
	 * it on update, so an update from a copy holding an older value is rejected. Setting it by
	 * hand changes the value the next update is checked against.
	 */
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public java.sql.Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	/**
	 * Like the other lazy many-to-one links (grupoCaractFormulacao and the principal formulation),
	 * this returns a proxy that needs an open session to load its fields.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_GRADE_FORMULA_PRODUTO_EMPRES")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Override
	public boolean equals(Object other) {
		// instanceof rather than an exact class comparison lets a Hibernate proxy subclass match.
		// The id is read through the getter so that a proxy answers it.
		if (!(other instanceof GradeFormulaProduto))
			return false;
		GradeFormulaProduto castOther = (GradeFormulaProduto) other;
		// EqualsBuilder treats two nulls as equal, so any two unsaved instances (both ids null)
		// compare equal, while an unsaved and a saved one never do.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Column(name = "nao_gerar_subos")
	@DinamycReportMethods(name = "Nao gerar SubOS")
	public Short getNaoGerarSubOS() {
		return naoGerarSubOS;
	}

	public void setNaoGerarSubOS(Short naoGerarSubOS) {
		this.naoGerarSubOS = naoGerarSubOS;
	}

	@OneToMany(mappedBy = "gradeFormulaProduto", fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Itens Perda")
	public List<ItemPerdaFormProduto> getItemPerda() {
		return itemPerda;
	}

	public void setItemPerda(List<ItemPerdaFormProduto> itemPerda) {
		this.itemPerda = itemPerda;
	}

	@OneToMany(mappedBy = "gradeFormulaProduto", fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Itens Sobra Formula Produto")
	public List<ItemSobraFormProduto> getItemSobra() {
		return itemSobra;
	}

	public void setItemSobra(List<ItemSobraFormProduto> itemSobra) {
		this.itemSobra = itemSobra;
	}

	@Column(name = "ativo")
	@DinamycReportMethods(name = "Ativo")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "ativo", name = "Ativo"))
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_grupo_caract_formulacao")
	@DinamycReportMethods(name = "Grupo Caracteristicas Fromulacao")
	@ForeignKey(name = "FK_GRADE_FORMULA_PRODUTO_GR")
	public GrupoCaractFormulacao getGrupoCaractFormulacao() {
		return grupoCaractFormulacao;
	}

	public void setGrupoCaractFormulacao(GrupoCaractFormulacao grupoCaractFormulacao) {
		this.grupoCaractFormulacao = grupoCaractFormulacao;
	}

	/**
	 * Stored as a Short flag; the report and finder labels give the coding as 0 = no, 1 = yes.
	 */
	@Column(name = "formulacao_principal")
	@DinamycReportMethods(name = "Form. Principal (0-Nao 1-Sim)")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "formulacaoPrincipal", name = "Form. Principal (0-Nao 1-Sim)"))
	public Short getFormulacaoPrincipal() {
		return formulacaoPrincipal;
	}

	public void setFormulacaoPrincipal(Short formulacaoPrincipal) {
		this.formulacaoPrincipal = formulacaoPrincipal;
	}

	/**
	 * Self-reference to another GradeFormulaProduto through ID_GRADE_FORMULA_PROD_PRINCIPAL. It
	 * has no cascade, so the referenced instance must already be persisted when this one is saved.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GRADE_FORMULA_PROD_PRINCIPAL")
	@DinamycReportMethods(name = "Formulacao Produto Principal")
	@ForeignKey(name = "FK_GRADE_FORM_PROD_FORM_PRINC")
	public GradeFormulaProduto getGradeFormulaProdutoPrincipal() {
		return gradeFormulaProdutoPrincipal;
	}

	public void setGradeFormulaProdutoPrincipal(GradeFormulaProduto gradeFormulaProdutoPrincipal) {
		this.gradeFormulaProdutoPrincipal = gradeFormulaProdutoPrincipal;
	}

	@Column(name = "quantidade_referencia_prod", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Quantidade Referencia Prod")
	public Double getQuantidadeReferenciaProd() {
		return quantidadeReferenciaProd;
	}

	public void setQuantidadeReferenciaProd(Double quantidadeReferenciaProd) {
		this.quantidadeReferenciaProd = quantidadeReferenciaProd;
	}

	@Column(name = "observacao", length = 500)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	@Column(name = "tipo_baixa_estoque")
	@DinamycReportMethods(name = "Tipo Baixa Estoque")
	public Short getTipoBaixaEstoque() {
		return tipoBaixaEstoque;
	}

	public void setTipoBaixaEstoque(Short tipoBaixaEstoque) {
		this.tipoBaixaEstoque = tipoBaixaEstoque;
	}

	/**
	 * Unlike the other child lists this one has no cascade, so its elements are saved and deleted
	 * on their own, and adding one here does not persist it.
	 */
	@OneToMany(mappedBy = "gradeFormulaProduto", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Grade Form Prod Tp Sped Prod")
	public List<GradeFormProdTpSpedProd> getGradeFormProdTpSpedProd() {
		return gradeFormProdTpSpedProd;
	}

	public void setGradeFormProdTpSpedProd(List<GradeFormProdTpSpedProd> gradeFormProdTpSpedProd) {
		this.gradeFormProdTpSpedProd = gradeFormProdTpSpedProd;
	}

	/**
	 * Only Hibernate's cascade applies here (ALL with DELETE_ORPHAN), with no JPA cascade, so
	 * children follow the parent's save and delete, and removing one from the list deletes it;
	 * alteracoesFormulacao is mapped the same way.
	 */
	@OneToMany(mappedBy = "gradeFormulaProduto", fetch = FetchType.LAZY)
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Fichas Tecnicas")
	public List<GradeFormProdModFichaTec> getFichasTecnicas() {
		return fichasTecnicas;
	}

	public void setFichasTecnicas(List<GradeFormProdModFichaTec> fichasTecnicas) {
		this.fichasTecnicas = fichasTecnicas;
	}

	@OneToMany(mappedBy = "gradeFormulaProduto", fetch = FetchType.LAZY)
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Alteracoes Formulacao")
	public List<AlteracaoFormulacaoProduto> getAlteracoesFormulacao() {
		return alteracoesFormulacao;
	}

	public void setAlteracoesFormulacao(List<AlteracaoFormulacaoProduto> alteracoesFormulacao) {
		this.alteracoesFormulacao = alteracoesFormulacao;
	}

}
