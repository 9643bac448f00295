/*
 * Maps one item line of table transf_prod_ativos_lei_item under a TransfProdAtivosLei row. Each
 * line records a removal and a replacement side, each with its own GradeCor reference and
 * quantity, plus an operation type, a stock centre, an optional note and a link to an output
 * reading item. The constructor zeroes the numeric fields so a new line starts at 0 rather than
 * null. All references load lazily and none cascade, so every referenced entity must already be
 * persisted when the line is saved.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "transf_prod_ativos_lei_item")
@DinamycReportClass(name = "Transferencia Produtos Ativos Leitura Itens")
@QueryClassFinder(name = "Transf Leitura Produtos Ativos Leitura Itens")
public class TransfProdAtivosLeiItem implements Serializable {

	private Long identificador;	
	private TransfProdAtivosLei transfProdAtivosLei;
	private LeituraProdAtivosITSaida leituraProdAtivosITSaida;	
	private GradeCor gradeCorRetira;
	private GradeCor gradeCorRepoe;
	private Double quantidadeRetira;
	private Double quantidadeRepoe;
	private Short tipoOperacao;
	private CentroEstoque centroEstoque;
	private String observacao;	
	
	/**
	 * Hibernate also creates instances through this no-argument constructor and then overwrites
	 * the fields with column values, so these defaults only hold for lines created in code, and a
	 * NULL column still comes back as null.
	 */
	public TransfProdAtivosLeiItem(){
		quantidadeRetira = 0.0D;
		quantidadeRepoe = 0.0D;
		tipoOperacao = 0;
	}

	@Id
	@Column(name = "ID_transf_prod_ativos_lei_item", nullable = false)
	@GeneratedValue(generator = "sequence" , strategy = GenerationType.AUTO )
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_transf_prod_ativos_lei_item")
	@DinamycReportMethods(name = "Identificador")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The owning side of the parent's itens list; leaving it null stores the line without a
	 * parent, so it never shows up in that list.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_transf_prod_ativos_lei")
	@DinamycReportMethods(name = "Transferencia Produtos Ativos Leitura")
	@ForeignKey(name = "FK_TRANSF_PR_AT_LEI_IT_TR_PR_LE")
	public TransfProdAtivosLei getTransfProdAtivosLei() {
		return transfProdAtivosLei;
	}

	public void setTransfProdAtivosLei(TransfProdAtivosLei transfProdAtivosLei) {
		this.transfProdAtivosLei = transfProdAtivosLei;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_lei_prod_ativ_it_saida")
	@DinamycReportMethods(name = "Item Leitura Produtos Ativos")
	@ForeignKey(name = "FK_TRANSF_PR_AT_LEI_IT_IT_SAIDA")
	public LeituraProdAtivosITSaida getLeituraProdAtivosITSaida() {
		return leituraProdAtivosITSaida;
	}

	public void setLeituraProdAtivosITSaida(LeituraProdAtivosITSaida leituraProdAtivosITSaida) {
		this.leituraProdAtivosITSaida = leituraProdAtivosITSaida;
	}		

	/**
	 * The removal and replacement sides use separate join columns, so they can reference different
	 * GradeCor rows or the same one.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_grade_cor_retira")
	@DinamycReportMethods(name = "Grade Cor Retira")
	@ForeignKey(name = "FK_TRANSF_PR_AT_LEI_IT_GR_RETIR")
	public GradeCor getGradeCorRetira() {
		return gradeCorRetira;
	}

	public void setGradeCorRetira(GradeCor gradeCorRetira) {
		this.gradeCorRetira = gradeCorRetira;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_grade_cor_repoe")
	@DinamycReportMethods(name = "Grade Cor Repoe")
	@ForeignKey(name = "FK_TRANSF_PR_AT_LEI_IT_GR_REPOE")
	public GradeCor getGradeCorRepoe() {
		return gradeCorRepoe;
	}

	public void setGradeCorRepoe(GradeCor gradeCorRepoe) {
		this.gradeCorRepoe = gradeCorRepoe;
	}

	/**
	 * Unlike quantidadeRepoe, this column has no NOT NULL rule, so a null set here is stored as
	 * NULL.
	 */
	@Column(name = "quantidade_retira", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Quantidade Retira")
	public Double getQuantidadeRetira() {
		return quantidadeRetira;
	}

	public void setQuantidadeRetira(Double quantidadeRetira) {
		this.quantidadeRetira = quantidadeRetira;
	}

	/**
	 * The column is mapped NOT NULL, so calling the setter with null makes the insert or update
	 * fail; the constructor's 0.0 keeps new lines valid.
	 */
	@Column(name = "quantidade_repoe", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Quantidade Repoe")
	public Double getQuantidadeRepoe() {
		return quantidadeRepoe;
	}

	public void setQuantidadeRepoe(Double quantidadeRepoe) {
		this.quantidadeRepoe = quantidadeRepoe;
	}	

	/**
	 * Starts at 0 for new lines; no value is checked here, so any Short the caller sets is stored
	 * as-is.
	 */
	@Column(name = "tipo_operacao")
	@DinamycReportMethods(name = "Tipo Operacao")
	public Short getTipoOperacao() {
		return tipoOperacao;
	}	
	
	public void setTipoOperacao(Short tipoOperacao) {
		this.tipoOperacao = tipoOperacao;
	}

	/**
	 * Lines in the same transfer may name different stock centres, since each line has its own
	 * id_centro_Estoque reference.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_centro_Estoque")
	@DinamycReportMethods(name = "Centro de Estoque")
	@ForeignKey(name = "FK_TRANSF_PR_AT_LEI_IT_CENT_EST")
	public CentroEstoque getCentroEstoque() {
		return centroEstoque;
	}

	public void setCentroEstoque(CentroEstoque centroEstoque) {
		this.centroEstoque = centroEstoque;
	}

	/**
	 * Declared with length 1000; longer text does not fit the generated column and makes the write
	 * fail.
	 */
	@Column(name = "observacao", length = 1000)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}	
}
