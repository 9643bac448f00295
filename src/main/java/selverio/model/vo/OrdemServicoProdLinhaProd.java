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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.Generated;
import org.hibernate.annotations.GenerationTime;

@Entity
@Table(name = "OS_PRODUCAO_linha_prod")
@QueryClassFinder(name = "Ordem de Servico Produção")
@DinamycReportClass(name = "Ordem Servico Producao")
public class OrdemServicoProdLinhaProd implements Serializable {

	private Long identificador;
	private Long codigo;
	private Long codigoManual;
	private GradeCor gradeCor;
	private Double quantidadePrevProd;
	private Double quantidadeRefPrevProd;
	private Double totalHoras;
	private List<FichaTecOSProdLinhaProd> fichasTecnicas;
	private List<SubdivisaoOSProdLinhaProd> subDivisoesOS;

	private Empresa empresa;

	private Date dataCadastro;
	private Date dataEmissao;
	private Date dataPrevisao;
	private Date dataPrevisaoInicio;
	private Timestamp dataAtualizacao;
	private String descricaoServico;

	private RoteiroProducao roteiroProducao;
	private GradeFormulaProduto gradeFormulaProduto;

	private Integer nrSeqPlanejamento;
	private ItemPlanProducaoOSLinProd itemPlanProducaoOSLinProd;
	private Short naoGerarSubOS;
	private PeriodoProducao periodoProducao;
	private Pessoa pessoaParceiro;

	public OrdemServicoProdLinhaProd() {
		subDivisoesOS = new ArrayList();
		fichasTecnicas = new ArrayList();
		quantidadePrevProd = 0.0;
		quantidadeRefPrevProd = 0.0;
		totalHoras = 0.0;
		nrSeqPlanejamento = 0;
		naoGerarSubOS = 0;
	}

	@Id
	@Column(name = "ID_OS_PRODUCAO_linha_prod", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_OS_PRODUCAO_linha_prod")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Ordem Servico Producao")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_EMISSAO", nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataEmissao", name = "Data de Emissão") })
	@DinamycReportMethods(name = "Data Emissao")
	public Date getDataEmissao() {
		return dataEmissao;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DATA_PREV_FINALIZACAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataPrevisao", name = "Data de Previsao") })
	@DinamycReportMethods(name = "Data Previsao")
	public Date getDataPrevisao() {
		return dataPrevisao;
	}

	public void setDataPrevisao(Date dataPrevisao) {
		this.dataPrevisao = dataPrevisao;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	@Column(name = "CODIGO", insertable = false, updatable = false)
	@Generated(GenerationTime.INSERT)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigo", name = "Código") })
	@DinamycReportMethods(name = "Codigo")
	public Long getCodigo() {
		return codigo;
	}

	public void setCodigo(Long codigo) {
		this.codigo = codigo;
	}

	@Override
	public String toString() {
		return "ID: " + this.getIdentificador() + " Codigo: " + this.getCodigo();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof OrdemServicoProdLinhaProd)) {
			return false;
		}
		OrdemServicoProdLinhaProd castOther = (OrdemServicoProdLinhaProd) other;
		if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@ManyToOne(targetEntity = GradeCor.class, fetch = FetchType.EAGER)
	@JoinColumn(name = "id_grade_cor")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "gradeCor.produtoGrade.produto.identificador", name = "Identificador do Produto"),
			@QueryFieldFinder(field = "gradeCor.produtoGrade.produto.codigoAuxiliar", name = "Cod. Aux. Produto"),
			@QueryFieldFinder(field = "gradeCor.produtoGrade.produto.nome", name = "Produto") })
	@DinamycReportMethods(name = "Grade Cor")
	@ForeignKey(name = "PK_OS_PROD_LINHA_PROD_GRCOR")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	public void setGradeCor(GradeCor grade) {
		this.gradeCor = grade;
	}

	@Column(name = "QUANTIDADE_PREV_PROD", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Quantidade Prev. Producao")
	public Double getQuantidadePrevProd() {
		return quantidadePrevProd;
	}

	public void setQuantidadePrevProd(Double quantidadePrevProd) {
		this.quantidadePrevProd = quantidadePrevProd;
	}

	@OneToMany(fetch = FetchType.LAZY, cascade = { CascadeType.ALL }, mappedBy = "ordemServicoProdLinhaProd")
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE, org.hibernate.annotations.CascadeType.DELETE_ORPHAN,
			org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Fichas Tecnicas")
	public List<FichaTecOSProdLinhaProd> getFichasTecnicas() {
		return fichasTecnicas;
	}

	public void setFichasTecnicas(List<FichaTecOSProdLinhaProd> fichasTecnicas) {
		this.fichasTecnicas = fichasTecnicas;
	}

	@OneToMany(mappedBy = "ordemServicoProdLinhaProd")
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Sub Divisoes O.S.")
	@Fetch(FetchMode.SELECT)
	public List<SubdivisaoOSProdLinhaProd> getSubDivisoesOS() {
		return subDivisoesOS;
	}

	public void setSubDivisoesOS(List<SubdivisaoOSProdLinhaProd> subDivisoesOS) {
		this.subDivisoesOS = subDivisoesOS;
	}

	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "PK_OS_PROD_LINHA_PROD_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "DESCRICAO", length = 300)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricaoServico", name = "Descrição Serviço") })
	@DinamycReportMethods(name = "Descricao Servico")
	public String getDescricaoServico() {
		return descricaoServico;
	}

	public void setDescricaoServico(String descricaoServico) {
		this.descricaoServico = descricaoServico;
	}

	@ManyToOne
	@JoinColumn(name = "id_roteiro_producao")
	@DinamycReportMethods(name = "Roteiro Producao")
	@ForeignKey(name = "PK_OS_PROD_LINHA_PROD_ROTPROD")
	public RoteiroProducao getRoteiroProducao() {
		return roteiroProducao;
	}

	public void setRoteiroProducao(RoteiroProducao roteiroProducao) {
		this.roteiroProducao = roteiroProducao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = GradeFormulaProduto.class)
	@JoinColumn(name = "ID_GRADE_FORM_PRODUTO")
	@DinamycReportMethods(name = "Grade Formula Produto")
	@ForeignKey(name = "PK_OS_PROD_LINHA_PROD_GRFORM")
	public GradeFormulaProduto getGradeFormulaProduto() {
		return gradeFormulaProduto;
	}

	public void setGradeFormulaProduto(GradeFormulaProduto gradeFormulaProduto) {
		this.gradeFormulaProduto = gradeFormulaProduto;
	}

	@Column(name = "total_horas", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Total Horas")
	public Double getTotalHoras() {
		return totalHoras;
	}

	public void setTotalHoras(Double totalHoras) {
		this.totalHoras = totalHoras;
	}

	@Transient
	@DinamycReportMethods(name = "Nr. Seq. Planejamento")
	public Integer getNrSeqPlanejamento() {
		return nrSeqPlanejamento;
	}

	public void setNrSeqPlanejamento(Integer nrSeqPlanejamento) {
		this.nrSeqPlanejamento = nrSeqPlanejamento;
	}

	@Column(name = "codigo_manual")
	@DinamycReportMethods(name = "Codigo Manual")
	public Long getCodigoManual() {
		return codigoManual;
	}

	public void setCodigoManual(Long codigoManual) {
		this.codigoManual = codigoManual;
	}

	@OneToOne(mappedBy = "ordemServicoProdLinProd")
	@DinamycReportMethods(name = "Item Planejamento producao")
	public ItemPlanProducaoOSLinProd getItemPlanProducaoOSLinProd() {
		return itemPlanProducaoOSLinProd;
	}

	public void setItemPlanProducaoOSLinProd(ItemPlanProducaoOSLinProd itemPlanProducaoOSLinProd) {
		this.itemPlanProducaoOSLinProd = itemPlanProducaoOSLinProd;
	}

	@Column(name = "nao_gerar_subos")
	@DinamycReportMethods(name = "Nao gerar Subos")
	public Short getNaoGerarSubOS() {
		return naoGerarSubOS;
	}

	public void setNaoGerarSubOS(Short naoExplodirSubOS) {
		this.naoGerarSubOS = naoExplodirSubOS;
	}

	@ManyToOne
	@JoinColumn(name = "id_periodo_producao")
	@DinamycReportMethods(name = "Periodo Producao")
	@ForeignKey(name = "FK_OS_PROD_LINHA_PROD_PER_PROD")
	public PeriodoProducao getPeriodoProducao() {
		return periodoProducao;
	}

	public void setPeriodoProducao(PeriodoProducao periodoProducao) {
		this.periodoProducao = periodoProducao;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DATA_PREV_inicio")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataPrevisaoInicio", name = "Data de Previsao Inicio") })
	@DinamycReportMethods(name = "Data Previsao Inicio")
	public Date getDataPrevisaoInicio() {
		return dataPrevisaoInicio;
	}

	public void setDataPrevisaoInicio(Date dataPrevisaoInicio) {
		this.dataPrevisaoInicio = dataPrevisaoInicio;
	}

	@ManyToOne
	@JoinColumn(name = "ID_PESSOA_PARCEIRO")
	@DinamycReportMethods(name = "Parceiro")
	@ForeignKey(name = "FK_OS_PROD_LINHA_PROD_PESSOA")
	public Pessoa getPessoaParceiro() {
		return pessoaParceiro;
	}

	public void setPessoaParceiro(Pessoa pessoaParceiro) {
		this.pessoaParceiro = pessoaParceiro;
	}

	@Column(name = "quantidade_ref_prev_prod", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Quantidade Ref Prevista Producao")
	public Double getQuantidadeRefPrevProd() {
		return quantidadeRefPrevProd;
	}

	public void setQuantidadeRefPrevProd(Double quantidadeRefPrevProd) {
		this.quantidadeRefPrevProd = quantidadeRefPrevProd;
	}

}
