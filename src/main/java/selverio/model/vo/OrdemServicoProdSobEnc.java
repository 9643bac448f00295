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
@Table(name = "OS_PRODUCAO_sob_enc")
@QueryClassFinder(name = "Ordem de Servico Produção Sob Encomenda")
@DinamycReportClass(name = "Ordem Servico Producao Sob Encomenda")
public class OrdemServicoProdSobEnc implements Serializable {

	private Long identificador;
	private Long codigo;
	private Long codigoManual;
	private GradeCor gradeCor;
	private Double quantidadePrevProd;
	private List<FichaTecOSProdSobEnc> fichasTecnicas = new ArrayList<FichaTecOSProdSobEnc>();
	private List<SubdivisaoOSProdSobEnc> subDivisoesOS = new ArrayList<SubdivisaoOSProdSobEnc>();
	private Empresa empresa;
	private Date dataCadastro;
	private Date dataPrevInicio;
	private Date dataFechamento;
	private Timestamp dataAtualizacao;
	private String descricaoServico;
	private RoteiroProducao roteiroProducao;
	private FormulacaoFases formulacaoFases;
	private LoteFabricacao loteFabricacao;
	private Double totalHoras;
	private Short gerarComProd;
	private ComunicadoProducao comunicadoProducao;
	private CentroCusto centroCusto;
	private Date dataPrevFechamento;
	private ItemPlanProducaoOSSobEnc itemPlanProducaoOSSobEnc;
	private DiagnosticoOS diagnosticoOS;
	private CentroEstoque centroEstoque;
	
	public OrdemServicoProdSobEnc(){
		quantidadePrevProd = 0.0;
		totalHoras = 0.0;
		gerarComProd = 0;
	}

	@Id
	@Column(name = "ID_OS_sob_enc", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_OS_producao_sob_enc")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Ordem Servico Producao Sob Encomenda")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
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
		if (codigo != null && getGradeCor() != null){
			return "Código: " + codigo.toString() + getGradeCor().toString();
		}
		if (getIdentificador() != null){
			return getIdentificador().toString();
		}
		return super.toString();
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof OrdemServicoProdSobEnc)) {
			return false;
		}
		OrdemServicoProdSobEnc castOther = (OrdemServicoProdSobEnc) other;
		if (this.getIdentificador() == null) {
			return this == other;
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	@ManyToOne(targetEntity = GradeCor.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_grade_cor")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "gradeCor.produtoGrade.produto.identificador", name = "Identificador do Produto"),
			@QueryFieldFinder(field = "gradeCor.produtoGrade.produto.codigoAuxiliar", name = "Cód. Aux. do Produto"),
			@QueryFieldFinder(field = "gradeCor.produtoGrade.produto.nome", name = "Produto") })
	@DinamycReportMethods(name = "Grade Cor")
	@ForeignKey(name = "FK_OS_PRODUCAO_SOB_ENC_GR_COR")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	public void setGradeCor(GradeCor grade) {
		this.gradeCor = grade;
	}

	@Column(name = "QUANTIDADE_PREV_PROD", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Quantidade Prev. Producao")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "quantidadePrevProd", name = "Quantidade"))
	public Double getQuantidadePrevProd() {
		return quantidadePrevProd;
	}

	public void setQuantidadePrevProd(Double quantidadePrevProd) {
		this.quantidadePrevProd = quantidadePrevProd;
	}

	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL, mappedBy = "ordemServicoProdSobEnc")
	@org.hibernate.annotations.Cascade({ org.hibernate.annotations.CascadeType.DELETE, org.hibernate.annotations.CascadeType.DELETE_ORPHAN,
			org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Fichas Tecnicas")
	public List<FichaTecOSProdSobEnc> getFichasTecnicas() {
		return fichasTecnicas;
	}

	public void setFichasTecnicas(List<FichaTecOSProdSobEnc> fichasTecnicas) {
		this.fichasTecnicas = fichasTecnicas;
	}

	@OneToMany(mappedBy = "ordemServicoProdSobEnc")
	@org.hibernate.annotations.Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Sub Divisoes O.S.")
	public List<SubdivisaoOSProdSobEnc> getSubDivisoesOS() {
		return subDivisoesOS;
	}

	public void setSubDivisoesOS(List<SubdivisaoOSProdSobEnc> subDivisoesOS) {
		this.subDivisoesOS = subDivisoesOS;
	}
	
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_FECHAMENTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFechamento" , name = "Data de Fechamento")})
	@DinamycReportMethods(name = "Data Fechamento")
	public Date getDataFechamento() {
		return dataFechamento;
	}

	public void setDataFechamento(Date date) {
		this.dataFechamento = date;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_OS_PRODUCAO_SOB_ENC_EMPRESA")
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
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_roteiro_producao")
	@DinamycReportMethods(name = "Roteiro Producao")
	@ForeignKey(name = "FK_OS_PRODUCAO_SOB_ENC_ROT_PROD")
	public RoteiroProducao getRoteiroProducao() {
		return roteiroProducao;
	}

	public void setRoteiroProducao(RoteiroProducao roteiroProducao) {
		this.roteiroProducao = roteiroProducao;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_FORMULACAO_FASE")
	@DinamycReportMethods(name = "Formulacao Fases")
	@ForeignKey(name = "FK_OS_PRODUCAO_SOB_ENC_FORM_FAS")
	public FormulacaoFases getFormulacaoFases() {
		return formulacaoFases;
	}

	public void setFormulacaoFases(FormulacaoFases formulacaoFases) {
		this.formulacaoFases = formulacaoFases;
	}
	
	@Cascade({org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE})
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_lote_fabricacao")
	@DinamycReportMethods(name = "Lote Fabricacao")
	@ForeignKey(name = "FK_OS_PRODUCAO_SOB_ENC_LOTE")
	public LoteFabricacao getLoteFabricacao() {
		return loteFabricacao;
	}

	public void setLoteFabricacao(LoteFabricacao loteFabricacao) {
		this.loteFabricacao = loteFabricacao;
	}
	
	@Column(name = "total_horas", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Total Horas")
	public Double getTotalHoras() {
		return totalHoras;
	}

	public void setTotalHoras(Double totalHoras) {
		this.totalHoras = totalHoras;
	}
	
	@Column(name = "codigo_manual")
	@DinamycReportMethods(name = "Codigo Manual")
	public Long getCodigoManual() {
		return codigoManual;
	}

	public void setCodigoManual(Long codigoManual) {
		this.codigoManual = codigoManual;
	}
	
	@Column(name = "gerar_com_prod")
	@DinamycReportMethods(name = "Gerar Com. Prod.")
	public Short getGerarComProd() {
		return gerarComProd;
	}

	public void setGerarComProd(Short gerarComProd) {
		this.gerarComProd = gerarComProd;
	}
	
	@OneToOne(optional = true)
	@JoinColumn(name = "id_comunicado_prod")
	@org.hibernate.annotations.Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Comunicado Producao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "comunicadoProducao.identificador", name = "Id. Comunicado Producao")})
	@ForeignKey(name = "FK_OS_PRODUCAO_SOB_ENC_COM_PROD")
	public ComunicadoProducao getComunicadoProducao() {
		return comunicadoProducao;
	}

	public void setComunicadoProducao(ComunicadoProducao comunicadoProducao) {
		this.comunicadoProducao = comunicadoProducao;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_centro_custo")
	@DinamycReportMethods(name = "Centro Custo")
	@ForeignKey(name = "FK_OS_PRODUCAO_SOB_ENC_CENT_CUS")
	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}
	
	@Temporal(TemporalType.DATE)
	@Column(name = "data_prev_fechamento")
	@DinamycReportMethods(name = "Data Prev. Fechamento")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataPrevFechamento" , name = "Data Prev. Fechamento")})
	public Date getDataPrevFechamento() {
		return dataPrevFechamento;
	}

	public void setDataPrevFechamento(Date dataPrevFechamento) {
		this.dataPrevFechamento = dataPrevFechamento;
	}

	@OneToOne(mappedBy="ordemServicoProdSobEnc")
	@DinamycReportMethods(name = "Item Plan. Prod. Sob Encomenda")
	public ItemPlanProducaoOSSobEnc getItemPlanProducaoOSSobEnc() {
		return itemPlanProducaoOSSobEnc;
	}

	public void setItemPlanProducaoOSSobEnc(ItemPlanProducaoOSSobEnc itemPlanProducaoOSSobEnc) {
		this.itemPlanProducaoOSSobEnc = itemPlanProducaoOSSobEnc;
	}
	
	@Column(name = "data_prev_inicio")
	@Temporal(TemporalType.TIMESTAMP)
	@DinamycReportMethods(name = "Data Prev. Inicio")
	public Date getDataPrevInicio() {
		return dataPrevInicio;
	}

	public void setDataPrevInicio(Date dataPrevInicio) {
		this.dataPrevInicio = dataPrevInicio;
	}
	
	@OneToOne(mappedBy="ordemServProdSobEnc", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Diagnostico OS")
	public DiagnosticoOS getDiagnosticoOS() {
		return diagnosticoOS;
	}

	public void setDiagnosticoOS(DiagnosticoOS diagnosticoOS) {
		this.diagnosticoOS = diagnosticoOS;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_centro_estoque")
	@DinamycReportMethods(name = "Centro Estoque")
	@ForeignKey(name = "FK_OS_PRODUCAO_SOB_ENC_SOB_ENC")
	public CentroEstoque getCentroEstoque() {
		return centroEstoque;
	}

	public void setCentroEstoque(CentroEstoque centroEstoque) {
		this.centroEstoque = centroEstoque;
	}

}
