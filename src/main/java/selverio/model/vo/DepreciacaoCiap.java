/*
 * JPA entity for table depreciacao_ciap that holds one CIAP and depreciation run: its period,
 * company, turn count, two Short flags, export and outgoing totals, and the summed ICMS,
 * depreciation, freight, rate-difference and ST amounts, each split into appropriated and not
 * appropriated. The constructor zeroes every flag and amount, so a new instance can be saved
 * without null checks. The ItemCiapDepreciacaoBaixaBem children are owned and cascaded from here,
 * and the dataAtualizacao version column gives optimistic locking for concurrent edits.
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

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "depreciacao_ciap")
@QueryClassFinder(name = "Depreciação Ciap")
@DinamycReportClass(name="Depreciação Ciap")
public class DepreciacaoCiap implements Serializable {
	/**
	 * Null until Hibernate persists the entity and fills it from sequence GEN_depr_ciap.
	 */
	private Long identificador;
	private Date periodo;
	private Short numeroTurnos;
	/**
	 * The two flags are Short columns that start at 0; this class sets no other value for them.
	 */
	private Short gerarCiap;
	private Short gerarDepreciacao;
	private Double valorTribExportacao;
	private Double totalSaidas;
	private Empresa empresa;
	private Date dataCadastro;
	/**
	 * Managed by Hibernate as the version property, so callers should not set it.
	 */
	private Timestamp dataAtualizacao;
	private Double vlrTotIcms;
	private Double vlrTotIcmsNaoAprop;
	private Double vlrTotDepr;
	private Double vlrTotDeprAcel;
	private Double vlrTotIcmsFrete;
	private Double vlrTotIcmsFretNaoAprop;
	private Double vlrTotIcmsDifAliq;
	private Double vlrTotIcmsDifAliqNaoAprop;
	private Double vlrTotIcmsSt;
	private Double vlrTotIcmsStNaoAprop;
	private List<ItemCiapDepreciacaoBaixaBem> itemCiapDepreciacaoBaixaBem = new ArrayList<ItemCiapDepreciacaoBaixaBem>();

	public DepreciacaoCiap() {
		// Short.valueOf("0") parses to 0, which gives the three Short columns the same zero
		// default as the Double totals below.
		numeroTurnos = Short.valueOf("0");
		gerarCiap = Short.valueOf("0");
		gerarDepreciacao = Short.valueOf("0");
		// Every amount starts at 0.0, including vlrTotDepr, vlrTotIcmsSt and vlrTotIcmsStNaoAprop,
		// whose columns are not null.
		valorTribExportacao = 0.0;
		totalSaidas = 0.0;
		vlrTotIcms = 0.0;
		vlrTotIcmsNaoAprop = 0.0;
		vlrTotDepr = 0.0;
		vlrTotDeprAcel = 0.0;
		vlrTotIcmsFrete = 0.0;
		vlrTotIcmsFretNaoAprop = 0.0;
		vlrTotIcmsDifAliq = 0.0;
		vlrTotIcmsDifAliqNaoAprop = 0.0;
		vlrTotIcmsSt = 0.0;
		vlrTotIcmsStNaoAprop = 0.0;
		
	}

	@Id
	@Column(name = "ID_depr_ciap")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_depr_ciap")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name="Identificador")	
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE keeps only the calendar date, so any time of day set on periodo is lost
	 * once it is saved and loaded again.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "periodo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "periodo", name = "Período") })
	@DinamycReportMethods(name = "Período")
	public Date getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Date periodo) {
		this.periodo = periodo;
	}

	@Column(name = "numero_turnos")
	@DinamycReportMethods(name="Num. Turnos")	
	public Short getNumeroTurnos() {
		return numeroTurnos;
	}

	public void setNumeroTurnos(Short numeroTurnos) {
		this.numeroTurnos = numeroTurnos;
	}

	@Column(name = "GERAR_CIAP")
	@DinamycReportMethods(name="Gerar Ciap")	
	public Short getGerarCiap() {
		return gerarCiap;
	}

	public void setGerarCiap(Short gerarCiap) {
		this.gerarCiap = gerarCiap;
	}

	@Column(name = "GERAR_DEPRECIACAO")
	@DinamycReportMethods(name="Gerar Depreciacao")	
	public Short getGerarDepreciacao() {
		return gerarDepreciacao;
	}

	public void setGerarDepreciacao(Short gerarDepreciacao) {
		this.gerarDepreciacao = gerarDepreciacao;
	}

	@Column(name = "valor_trib_exportacao", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Trib. Exportação")
	public Double getValorTribExportacao() {
		return valorTribExportacao;
	}

	public void setValorTribExportacao(Double valorTribExportacao) {
		this.valorTribExportacao = valorTribExportacao;
	}

	@Column(name = "total_saidas", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Total de Saídas")
	public Double getTotalSaidas() {
		return totalSaidas;
	}

	public void setTotalSaidas(Double totalSaidas) {
		this.totalSaidas = totalSaidas;
	}

	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_dep_ciap_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Nothing in this class fills the registration date; it stays null unless the caller sets it
	 * before saving.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name="Data de Cadastro")	
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * As the version property, Hibernate writes a new timestamp on each update and checks the old
	 * one in the update's WHERE clause; if another transaction changed the row first, the update
	 * fails with an optimistic-lock exception instead of overwriting the other change.
	 */
	@Version	
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name="Data Atualização")	
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name = "vlr_tot_icms", scale = 15, precision=2)
	@DinamycReportMethods(name = "Vr Total ICMS")
	public Double getVlrTotIcms() {
		return vlrTotIcms;
	}

	public void setVlrTotIcms(Double vlrTotIcms) {
		this.vlrTotIcms = vlrTotIcms;
	}

	@Column(name = "vlr_tot_icms_nao_aprop", scale = 15, precision=2)
	@DinamycReportMethods(name = "Vr Total ICMS não Aprop.")
	public Double getVlrTotIcmsNaoAprop() {
		return vlrTotIcmsNaoAprop;
	}

	public void setVlrTotIcmsNaoAprop(Double vlrTotIcmsNaoAprop) {
		this.vlrTotIcmsNaoAprop = vlrTotIcmsNaoAprop;
	}

	/**
	 * The column is not null, so setting null here conflicts with the schema on insert or update;
	 * the constructor's 0.0 avoids this for new instances.
	 */
	@Column(name = "vlr_tot_depr", scale = 15, precision=2 , nullable=false)
	@DinamycReportMethods(name = "Vr Totoal Depre")
	public Double getVlrTotDepr() {
		return vlrTotDepr;
	}

	public void setVlrTotDepr(Double vlrTotDepr) {
		this.vlrTotDepr = vlrTotDepr;
	}

	@Column(name = "vlr_tot_depr_acel", scale = 15, precision=2)
	@DinamycReportMethods(name = "Vr Total Depreciação Acel.")
	public Double getVlrTotDeprAcel() {
		return vlrTotDeprAcel;
	}

	public void setVlrTotDeprAcel(Double vlrTotDeprAcel) {
		this.vlrTotDeprAcel = vlrTotDeprAcel;
	}

	@Column(name = "vlr_tot_icms_frete", scale = 15, precision=2)
	@DinamycReportMethods(name = "Valor Total ICMS Frete")
	public Double getVlrTotIcmsFrete() {
		return vlrTotIcmsFrete;
	}

	public void setVlrTotIcmsFrete(Double vlrTotIcmsFrete) {
		this.vlrTotIcmsFrete = vlrTotIcmsFrete;
	}

	@Column(name = "vlr_tot_icms_frete_n_apr", scale = 15, precision=2)
	@DinamycReportMethods(name = "Valor Total ICMS Frete n Apr.")
	public Double getVlrTotIcmsFretNaoAprop() {
		return vlrTotIcmsFretNaoAprop;
	}

	public void setVlrTotIcmsFretNaoAprop(Double vlrTotIcmsFretNaoAprop) {
		this.vlrTotIcmsFretNaoAprop = vlrTotIcmsFretNaoAprop;
	}

	@Column(name = "vlr_tot_icms_dif_aliq", scale = 15, precision=2)
	@DinamycReportMethods(name = "Vr Total ICMS Dif Alíquota")	
	public Double getVlrTotIcmsDifAliq() {
		return vlrTotIcmsDifAliq;
	}

	public void setVlrTotIcmsDifAliq(Double vlrTotIcmsDifAliq) {
		this.vlrTotIcmsDifAliq = vlrTotIcmsDifAliq;
	}

	@Column(name = "vlr_tot_icms_dif_aliq_n_apr", scale = 15, precision=2)
	@DinamycReportMethods(name = "Vr. Total ICMS Dif Aliq")
	public Double getVlrTotIcmsDifAliqNaoAprop() {
		return vlrTotIcmsDifAliqNaoAprop;
	}

	public void setVlrTotIcmsDifAliqNaoAprop(Double vlrTotIcmsDifAliqNaoAprop) {
		this.vlrTotIcmsDifAliqNaoAprop = vlrTotIcmsDifAliqNaoAprop;
	}

	/**
	 * Like vlrTotDepr, this column and the next are not null and rely on the constructor's 0.0
	 * default.
	 */
	@Column(name = "vlr_tot_icms_st", scale = 15, precision=2, nullable=false)
	@DinamycReportMethods(name = "Valor Total Icms/St")
	public Double getVlrTotIcmsSt() {
		return vlrTotIcmsSt;
	}

	public void setVlrTotIcmsSt(Double vlrTotIcmsSt) {
		this.vlrTotIcmsSt = vlrTotIcmsSt;
	}

	@Column(name = "vlr_tot_icms_st_nao_aprop", scale = 15, precision=2, nullable=false)
	@DinamycReportMethods(name = "Vr. Total Icms ST não aprop")
	public Double getVlrTotIcmsStNaoAprop() {
		return vlrTotIcmsStNaoAprop;
	}

	public void setVlrTotIcmsStNaoAprop(Double vlrTotIcmsStNaoAprop) {
		this.vlrTotIcmsStNaoAprop = vlrTotIcmsStNaoAprop;
	}
	
	/**
	 * The children's depreciacaoCiap field owns the foreign key, so an item added here must also
	 * have setDepreciacaoCiap(this) called. Cascade ALL saves and deletes the items with this
	 * record, and delete-orphan deletes an item once it is removed from the list.
	 */
	@OneToMany(mappedBy = "depreciacaoCiap")
	@Cascade({org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Depreciações dos Bens")
	public List<ItemCiapDepreciacaoBaixaBem> getItemCiapDepreciacaoBaixaBem() {
		return itemCiapDepreciacaoBaixaBem;
	}

	public void setItemCiapDepreciacaoBaixaBem(List<ItemCiapDepreciacaoBaixaBem> itemCiapDepreciacaoBaixaBem) {
		// On a loaded entity, Hibernate tracks the list instance it supplied; swapping in a new
		// list under delete-orphan makes Hibernate throw on flush, so change items through the
		// list returned by the getter.
		this.itemCiapDepreciacaoBaixaBem = itemCiapDepreciacaoBaixaBem;
	}

}
