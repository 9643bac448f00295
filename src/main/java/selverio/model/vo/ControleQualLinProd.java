/*
 * Persists one quality-control check of a production line as a JPA/Hibernate entity. It holds
 * audit data, quantities, a release flag, and references to the product grade and color,
 * production phase, route, company and user. Its two child lists, sub-order links and control
 * items, are owned by the child rows and cascade from this record, so the children are saved,
 * updated and deleted through it. The numeric fields and both lists start non-null, which lets a
 * new instance be saved before they are set. Equality rests on the database identifier once both
 * sides have one.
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
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "controle_qual_lin_prod")
@QueryClassFinder(name = "Controle Qualidade Linha Producao")
@DinamycReportClass(name = "Controle Qualidade Linha Producao")
public class ControleQualLinProd implements Serializable {

	/**
	 * Null until the provider generates it on save through the "GEN_controle_qual_lin_prod"
	 * generator; equals and hashCode depend on it.
	 */
	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Usuario usuario;
	/**
	 * Starts at 0 because its column is mapped non-null. The same holds for percVerificar and
	 * qtdTotalSubOS, while qtdAVerificar gets its 0 in the constructor instead.
	 */
	private Double qtdVerificada = 0d;
	private Double percVerificar = 0d;
	private Double qtdTotalSubOS = 0d;
	private Double qtdAVerificar;
	private List<ControleQualLinProdSubOS> controleQualSubOS;
	/**
	 * Release flag: the search label gives 0 as no and 1 as yes, and new records start at 0.
	 */
	private Short liberado = 0;
	/**
	 * Starts at 0 like liberado; Short.valueOf("0") yields the same value as a literal 0.
	 */
	private Short liberarManual = Short.valueOf("0");
	private String justificativa;
	private GradeCor gradeCor;
	private Date dataVerificacao;
	private FaseProdutiva faseProdutiva;
	private List<ItemTipoControleQual> itemTipoControleQual;
	private Empresa empresa;
	private RoteiroProducao roteiroProducao;
	private GradeFormulaProduto gradeFormulaProduto;

	@Id
	@Column(name = "ID_controle_qual_lin_prod", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_controle_qual_lin_prod")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data de cadastro")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro") })
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * JPA optimistic-lock version. The provider writes a new timestamp on each update and rejects
	 * an update whose timestamp no longer matches the stored one, so a value set through the
	 * setter takes part in that check.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data de atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Lazy: outside an open session this can return an uninitialized proxy whose fields cannot be
	 * loaded. The same holds for the other many-to-one references below.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_usuario")
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_controle_qual_lin_p_user")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	@Column(name = "qtd_verificada", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Quantidade Verificada")
	public Double getQtdVerificada() {
		return qtdVerificada;
	}

	public void setQtdVerificada(Double qtdVerificada) {
		this.qtdVerificada = qtdVerificada;
	}

	@Column(name = "liberado")
	@DinamycReportMethods(name = "Liberado")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "liberado", name = "Liberado(0 - Nao, 1 - Sim )") })
	public Short getLiberado() {
		return liberado;
	}

	public void setLiberado(Short liberarado) {
		this.liberado = liberarado;
	}

	@Column(name = "liberar_manual")
	@DinamycReportMethods(name = "Liberar Manual")
	public Short getLiberarManual() {
		return liberarManual;
	}

	public void setLiberarManual(Short liberarManual) {
		this.liberarManual = liberarManual;
	}

	@Column(name = "justificativa", length = 500)
	@DinamycReportMethods(name = "Justificativa")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "justificativa", name = "Justificativa") })
	public String getJustificativa() {
		return justificativa;
	}

	public void setJustificativa(String justificativa) {
		this.justificativa = justificativa;
	}

	/**
	 * The child's controleQualLinProd property owns the join column, so a sub-order link is stored
	 * against this record only if that property is set; adding it to this list alone leaves its
	 * foreign key empty. With ALL and DELETE_ORPHAN, saving or deleting this record does the same
	 * to its children, and removing a child from the managed list deletes its row.
	 */
	@OneToMany(mappedBy = "controleQualLinProd")
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "SUBOS")
	public List<ControleQualLinProdSubOS> getControleQualSubOS() {
		return controleQualSubOS;
	}

	public void setControleQualSubOS(List<ControleQualLinProdSubOS> controleQualSubOS) {
		this.controleQualSubOS = controleQualSubOS;
	}

	/**
	 * The search fields reach through gradeCor to the product's name, identifier and auxiliary
	 * code, so searching by product goes through this association.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_grade_cor")
	@DinamycReportMethods(name = "Grade Cor")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "gradeCor.produtoGrade.produto.nome", name = "Produto"),
			@QueryFieldFinder(field = "gradeCor.produtoGrade.produto.identificador", name = "Id. Produto"),
			@QueryFieldFinder(field = "gradeCor.produtoGrade.produto.codigoAuxiliar", name = "Codigo Auxiliar Produto") })
	@ForeignKey(name = "FK_controle_qual_lin_p_gc")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_verificacao")
	@DinamycReportMethods(name = "Data de Verificacao")
	@QueryFieldFinder(field = "dataVerificacao", name = "Data Liberacao")
	public Date getDataVerificacao() {
		return dataVerificacao;
	}

	public void setDataVerificacao(Date dataVerificacao) {
		this.dataVerificacao = dataVerificacao;
	}

	/**
	 * Same ownership and cascade rules as controleQualSubOS, but here the owning property on the
	 * item is named contQualLinProd.
	 */
	@OneToMany(mappedBy = "contQualLinProd")
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Item Tipo de Controle")
	public List<ItemTipoControleQual> getItemTipoControleQual() {
		return itemTipoControleQual;
	}

	public void setItemTipoControleQual(List<ItemTipoControleQual> itemTipoControleQual) {
		this.itemTipoControleQual = itemTipoControleQual;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_controle_qual_lin_p_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "perc_verificar", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Percentual verificar")
	public Double getPercVerificar() {
		return percVerificar;
	}

	public void setPercVerificar(Double percVerificar) {
		this.percVerificar = percVerificar;
	}

	@Column(name = "qtd_total_subos", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Quantidade Total SubOS")
	public Double getQtdTotalSubOS() {
		return qtdTotalSubOS;
	}

	public void setQtdTotalSubOS(Double qtdTotalSubOS) {
		this.qtdTotalSubOS = qtdTotalSubOS;
	}

	@Override
	public boolean equals(Object other) {
		if ((this == other)) {
			return true;
		}
		if ((other == null)) {
			return false;
		}
		if (!(other instanceof ControleQualLinProd)) {
			return false;
		}
		// Identifiers are compared only when both sides have one. Using instanceof rather than an
		// exact class check lets a subclass instance of the same record, such as a Hibernate
		// proxy, compare equal.
		if (this.getIdentificador() != null && ((ControleQualLinProd) other).getIdentificador() != null) {
			ControleQualLinProd castOther = (ControleQualLinProd) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			// When either side is unsaved, this falls back to Object reference identity, so two
			// new instances are equal only if they are the same object.
			return super.equals(other);
		}
	}

	@Override
	public int hashCode() {
		// Built from the identifier alone, which keeps it consistent with equals. Every unsaved
		// instance gets the same hash, and the value changes once the identifier is assigned, so
		// an instance hashed before saving moves to a different bucket afterward.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Column(name = "qtd_a_verificar", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Quantidade a verificar")
	public Double getQtdAVerificar() {
		return qtdAVerificar;
	}

	public void setQtdAVerificar(Double qtdAVerificar) {
		this.qtdAVerificar = qtdAVerificar;
	}

	/**
	 * Starts both child lists empty so callers can add to them directly. It also sets
	 * qtdAVerificar to 0 to satisfy its non-null column.
	 */
	public ControleQualLinProd() {
		this.controleQualSubOS = new ArrayList<ControleQualLinProdSubOS>();
		this.itemTipoControleQual = new ArrayList<ItemTipoControleQual>();
		this.qtdAVerificar = 0d;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_fase_produtiva")
	@DinamycReportMethods(name = "Fase Produtiva")
	@ForeignKey(name = "FK_controle_qual_lin_p_f_prod")
	public FaseProdutiva getFaseProdutiva() {
		return faseProdutiva;
	}

	public void setFaseProdutiva(FaseProdutiva faseProdutiva) {
		this.faseProdutiva = faseProdutiva;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_roteiro_producao")
	@DinamycReportMethods(name = "Roteiro Producao")
	@ForeignKey(name = "FK_controle_qual_lin_p_rot_prod")
	public RoteiroProducao getRoteiroProducao() {
		return roteiroProducao;
	}

	public void setRoteiroProducao(RoteiroProducao roteiroProducao) {
		this.roteiroProducao = roteiroProducao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_grade_formula_produto")
	@DinamycReportMethods(name = "Grade Formula Produto")
	@ForeignKey(name = "FK_controle_qual_lin_form_prod")
	public GradeFormulaProduto getGradeFormulaProduto() {
		return gradeFormulaProduto;
	}

	public void setGradeFormulaProduto(GradeFormulaProduto gradeFormulaProduto) {
		this.gradeFormulaProduto = gradeFormulaProduto;
	}

}
