/*
 * JPA entity for the subdivisao_os_prod_linha_prod table, mapped through its getters. Each row
 * links an OrdemServicoProdLinhaProd to its production route, formula grid, colour grid and
 * manufacturing lot. It also carries planned quantities, hours and dates, plus child collections
 * of planned cell and resource occupation and production needs. Saving a row cascades to its
 * LoteFabricacao and to its cell-occupation children. Numeric fields start at zero, so NOT NULL
 * columns have values on insert unless a setter passes null.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

import javax.persistence.JoinTable;
@Entity
@Table(name = "subdivisao_os_prod_linha_prod")
@QueryClassFinder(name = "Subdivisão Os Produção")
@DinamycReportClass (name = "Subdivisao O.S. Producao")
public class SubdivisaoOSProdLinhaProd implements Serializable {

	private Long identificador;
	private RoteiroProducao roteiroProducao;
	private GradeFormulaProduto gradeFormulaProduto;
	private String descricao;
	private OrdemServicoProdLinhaProd ordemServicoProdLinhaProd;
	private LoteFabricacao loteFabricacao;
	private GradeCor gradeCor;
	// Default of zero avoids a null insert; the same applies to the other zero-initialised numbers
	// below.
	private Double quantidadePrevista = 0D;
	private Double horasPrevistas = 0D;
	private Short nrOrdem = 0;
	private Short infLoteFabricaoEvt = 0;
	// Owned with cascade ALL and orphan deletion, so the instance held here is the one Hibernate
	// tracks.
	private List<PrevOcupCelulaProdutiva> ocupacoesCelulaProd = new ArrayList<PrevOcupCelulaProdutiva>();
	private Date dataPrevisao;
	private Date dataFechamento;
	private ControleQualLinProdSubOS contQualidadeProdSubOS;
	private Double quantidadeRefPrevProd = 0D;

	// Generated from GEN_subdivisao_os_prod_lin_prod on first persist; null before that.
	@Id
	@Column(name = "ID_SUBDIV_OS_PROD_LIN_PROD", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_subdivisao_os_prod_lin_prod")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Subdivisao O.S. Producao")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// Optional and lazy; the two finder entries expose the route id and description as searchable
	// fields.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_roteiro_producao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "roteiroProducao.identificador", name = "Identificador Roteiro Produção"),
			@QueryFieldFinder(field = "roteiroProducao.descricao", name = "Descrição Roteiro Produção") })
	@DinamycReportMethods(name = "Roteiro Producao")
	@ForeignKey(name="FK_SUB_OS_PROD_LIN_PR_ROT_PROD")
	public RoteiroProducao getRoteiroProducao() {
		return roteiroProducao;
	}

	public void setRoteiroProducao(RoteiroProducao roteiroProducao) {
		this.roteiroProducao = roteiroProducao;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_PREV_FINALIZACAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataPrevisao", name = "Data de Previsao") })
	@DinamycReportMethods(name = "Data Previsao")
	public Date getDataPrevisao() {
		return dataPrevisao;
	}

	public void setDataPrevisao(Date dataPrevisao) {
		this.dataPrevisao = dataPrevisao;
	}

	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição do Serviço") })
	@DinamycReportMethods(name = "Descricao")
	@Column(name = "DESCRICAO", length = 1000)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof SubdivisaoOSProdLinhaProd))
			return false;
		SubdivisaoOSProdLinhaProd castOther = (SubdivisaoOSProdLinhaProd) other;
		if (castOther.getIdentificador() == null || this.getIdentificador() == null)
			return super.equals(other);
		// Once both ids exist, equality depends only on them, e.g. two loaded copies of row 7
		// compare equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();

	}

	@Override
	public int hashCode() {
		// The hash comes from identificador alone, so it changes when the id is assigned on
		// persist; objects held in hash-based sets before saving will then sit under a stale hash.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	// The finder paths reach through the order into its lot and product, so lookups can filter by
	// product id or name without loading the order eagerly.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_ordem_serv_prod_linha")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "ordemServicoProdLinhaProd.codigo", name = "Código"),
			@QueryFieldFinder(field = "ordemServicoProdLinhaProd.loteFabricacao.loteFabricacao", name = "Lote de Fabricação OS Principal"),
			@QueryFieldFinder(field = "ordemServicoProdLinhaProd.produto.identificador", name = "Identificador do Produto"),
			@QueryFieldFinder(field = "ordemServicoProdLinhaProd.produto.nome", name = "Produto")})
	@DinamycReportMethods(name = "Ordem Servico Linha Producao")
	@ForeignKey(name="PK_SUB_OS_PROD_LIN_PROD_OS")
	public OrdemServicoProdLinhaProd getOrdemServicoProdLinhaProd() {
		return ordemServicoProdLinhaProd;
	}

	public void setOrdemServicoProdLinhaProd(OrdemServicoProdLinhaProd ordemServicoProducao) {
		this.ordemServicoProdLinhaProd = ordemServicoProducao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_grade_form_produto")
	@DinamycReportMethods(name = "Grade Formula Produto")
	@ForeignKey(name="PK_SUB_OS_PROD_LIN_PROD_FORM")
	public GradeFormulaProduto getGradeFormulaProduto() {
		return gradeFormulaProduto;
	}

	public void setGradeFormulaProduto(GradeFormulaProduto formulaProduto) {
		this.gradeFormulaProduto = formulaProduto;
	}

	// MERGE, PERSIST, REFRESH and SAVE_UPDATE cascade to the lot, so saving this row also inserts
	// or updates a new or changed LoteFabricacao; deletes do not cascade.
	@ManyToOne(fetch = FetchType.LAZY)
	@Cascade({ org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.REFRESH,
			org.hibernate.annotations.CascadeType.SAVE_UPDATE, })
	@JoinColumn(name = "id_lote_fabricacao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "loteFabricacao.loteFabricacao", name = "Lote de Fabricação") })
	@DinamycReportMethods(name = "Lote Fabricacao")
	@ForeignKey(name="PK_SUB_OS_PROD_LIN_PROD_LOTE")
	public LoteFabricacao getLoteFabricacao() {
		return loteFabricacao;
	}

	public void setLoteFabricacao(LoteFabricacao loteFabricacao) {
		this.loteFabricacao = loteFabricacao;
	}

	// The finder paths reach the product through gradeCor.produtoGrade.produto.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_grade_Cor")
	@QueryFieldsFinder(fields = { 
		@QueryFieldFinder(field = "gradeCor.produtoGrade.produto.identificador", name = "Identificador do Produto"),
		@QueryFieldFinder(field = "gradeCor.produtoGrade.produto.nome", name = "Produto")})
	@DinamycReportMethods(name = "Grade Cor")
	@ForeignKey(name="PK_SUB_OS_PROD_LIN_PROD_GRCOR")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}

	// Nullable column, so it accepts a null passed to the setter even though the field starts at
	// zero.
	@Column(name = "quantidade_prevista", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Quantidade Prevista")
	public Double getQuantidadePrevista() {
		return quantidadePrevista;
	}

	public void setQuantidadePrevista(Double quantidadePrevista) {
		this.quantidadePrevista = quantidadePrevista;
	}

	// Its finder label marks it as the sub-order code, separate from the generated identificador.
	@Column(name = "nr_ordem")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nrOrdem", name = "Cód. SubOS") })
	@DinamycReportMethods(name = "Nr. Ordem")
	public Short getNrOrdem() {
		return nrOrdem;
	}

	public void setNrOrdem(Short nrOrdem) {
		this.nrOrdem = nrOrdem;
	}
	
	// NOT NULL column: passing null to setHorasPrevistas makes the insert or update fail.
	@Column(name = "horas_previstas",scale = 15, precision = 4,nullable = false)
	@DinamycReportMethods(name = "Horas Previstas")
	public Double getHorasPrevistas() {
		return horasPrevistas;
	}

	public void setHorasPrevistas(Double horasPrevistas) {
		this.horasPrevistas = horasPrevistas;
	}
	
	// Date only, with no time part; null while not yet set.
	@Temporal(TemporalType.DATE)
	@Column(name = "data_fechamento")
	@DinamycReportMethods(name = "Data de Fechamento")
	public Date getDataFechamento() {
		return dataFechamento;
	}

	public void setDataFechamento(Date dataFechamento) {
		this.dataFechamento = dataFechamento;
	}
	
	// The foreign key lives in PrevOcupCelulaProdutiva.subdivisaoOsLinProd. With ALL plus
	// DELETE_ORPHAN, removing an element from this list deletes its row on flush. Hibernate
	// expects the same collection instance to stay in place, so a managed entity should have its
	// list edited rather than swapped through the setter.
	@OneToMany(mappedBy = "subdivisaoOsLinProd", fetch = FetchType.LAZY)
	@Cascade({CascadeType.ALL,CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Ocupacao Celula Produtiva")
	public List<PrevOcupCelulaProdutiva> getOcupacoesCelulaProd() {
		return ocupacoesCelulaProd;
	}

	public void setOcupacoesCelulaProd(List<PrevOcupCelulaProdutiva> ocupacoesCelulaProd) {
		this.ocupacoesCelulaProd = ocupacoesCelulaProd;
	}
		
	// Nullable Short flag column, defaulting to zero on new objects.
	@Column(name = "inf_lote_prod_evt")
	@DinamycReportMethods(name = "Informar Lote Fabricacao Evento")
	public Short getInfLoteFabricaoEvt() {
		return infLoteFabricaoEvt;
	}

	public void setInfLoteFabricaoEvt(Short infLoteFabricaoEvt) {
		this.infLoteFabricaoEvt = infLoteFabricaoEvt;
	}
		
	// Inverse side: ControleQualLinProdSubOS.subosLinProd holds the key, and with no fetch type
	// given JPA loads this one-to-one eagerly.
	@OneToOne(mappedBy="subosLinProd")
	@DinamycReportMethods(name = "Controle de Qualide")
	public ControleQualLinProdSubOS getContQualidadeProdSubOS() {
		return contQualidadeProdSubOS;
	}

	public void setContQualidadeProdSubOS(ControleQualLinProdSubOS contQualidadeProdSubOS) {
		this.contQualidadeProdSubOS = contQualidadeProdSubOS;
	}
	
	// NOT NULL like horasPrevistas, so it relies on its zero default or a non-null setter value.
	@Column(name = "quantidade_ref_prev_prod", scale = 15, precision = 6,nullable = false)
	@DinamycReportMethods(name = "Quantidade Ref Prevista Producao")
	public Double getQuantidadeRefPrevProd() {
		return quantidadeRefPrevProd;
	}

	public void setQuantidadeRefPrevProd(Double quantidadeRefPrevProd) {
		this.quantidadeRefPrevProd = quantidadeRefPrevProd;
	}
		

	// Declared after the methods but still mapped through the getters below, since annotations sit
	// on accessors.
	private List<NecessidadeProducao> necessidadesProducao = new ArrayList<NecessidadeProducao>();
	private List<PrevOcupTipoRecursoPCP> prevOcupTipoRecursos = new ArrayList<PrevOcupTipoRecursoPCP>();

	// Inverse side owned by NecessidadeProducao.subdivisaoOSLinhaProd, with no cascade, so
	// children are saved and removed on their own.
	@OneToMany(mappedBy = "subdivisaoOSLinhaProd", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Necessidades Producao")
	public List<NecessidadeProducao> getNecessidadesProducao() {
		return necessidadesProducao;
	}

	public void setNecessidadesProducao(List<NecessidadeProducao> necessidadesProducao) {
		this.necessidadesProducao = necessidadesProducao;
	}

	// Inverse side owned by PrevOcupTipoRecursoPCP.subdivisaoOsLinProd, also without cascade,
	// unlike ocupacoesCelulaProd.
	@OneToMany(mappedBy = "subdivisaoOsLinProd", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Prev Ocup Tipo Recursos")
	public List<PrevOcupTipoRecursoPCP> getPrevOcupTipoRecursos() {
		return prevOcupTipoRecursos;
	}

	public void setPrevOcupTipoRecursos(List<PrevOcupTipoRecursoPCP> prevOcupTipoRecursos) {
		this.prevOcupTipoRecursos = prevOcupTipoRecursos;
	}
}
