/*
 * Maps the det_importacao_item table to an entity holding per-item import details: document number
 * and dates, clearance place and state, the parties involved, a transport route, two numeric
 * values and a list of additions. It points to an ItemNotaImportacao through a many-to-one join,
 * while the additions point back to it, and those children are saved and removed together with it.
 * The mapping annotations sit on the getters, so the provider uses property access and every
 * mapped value passes through its getter and setter.
 */
package selverio.model.vo;

import java.io.Serializable;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

/**
 * No unique constraint is declared, so several rows may share a document number or a note item.
 */
@Entity
@Table(name = "det_importacao_item")
@DinamycReportClass(name = "Det. Importação Item")
public class DetImportacaoItem implements Serializable {

	private Long identificador;
	private String numDocImportacao;
	private String localDesembaraco;
	private Date dataRegDocImp;
	private UnidadeFederativa ufDesembaraco;
	private Date dataDesembaraco;
	private Pessoa exportador;
	/**
	 * Starts as an empty list so additions can be gathered before the first save. On persist or
	 * load the provider puts its own tracked collection in its place.
	 */
	private List<AdicoesImportacao> adicoesImportacao = new ArrayList<AdicoesImportacao>();
	private ItemNotaImportacao itemNotaImportacao;
	private ViaTransporteDetImportacaoItem viaTransporteDetImportacaoItem;
	/**
	 * Defaults to 0.0 because VALOR_AFRMM is declared non-null, so an item saved without setting
	 * it stores zero.
	 */
	private Double valorAFRMM = 0.0;
	/**
	 * Defaults to 0, so the tipo_itermedio column gets zero unless a value is set.
	 */
	private Short tipoIntermedio = 0;
	private Pessoa adquirenteEncomendante;

	/**
	 * Null until persist assigns it from the generator bound to GEN_det_importacao_item.
	 */
	@Id
	@Column(name = "ID_det_importacao_item", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_det_importacao_item")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "num_doc_importacao", length = 20)
	@DinamycReportMethods(name = "Núm. Doc Importação")
	public String getNumDocImportacao() {
		return numDocImportacao;
	}

	public void setNumDocImportacao(String numDocImportacao) {
		this.numDocImportacao = numDocImportacao;
	}

	/**
	 * Day-only date, so any time portion is dropped when it is stored.
	 */
	@Column(name = "data_reg_importacao")
	@DinamycReportMethods(name = "Data Reg. Importação")
	@Temporal(TemporalType.DATE)
	public Date getDataRegDocImp() {
		return dataRegDocImp;
	}

	public void setDataRegDocImp(Date dataRegDocImp) {
		this.dataRegDocImp = dataRegDocImp;
	}

	/**
	 * These many-to-one links give no fetch type, so the JPA default eager fetch applies. Loading
	 * an item also loads the rows it refers to.
	 */
	@ManyToOne
	@JoinColumn(name = "id_uf_desembaraco")
	@DinamycReportMethods(name = "UF Desembaraço")
	@ForeignKey(name = "FK_dest_imp_item_uf_desembaraco")
	public UnidadeFederativa getUfDesembaraco() {
		return ufDesembaraco;
	}

	public void setUfDesembaraco(UnidadeFederativa ufDesembaraco) {
		this.ufDesembaraco = ufDesembaraco;
	}

	@Column(name = "data_desembaraco")
	@DinamycReportMethods(name = "Data Desembaraço")
	@Temporal(TemporalType.DATE)
	public Date getDataDesembaraco() {
		return dataDesembaraco;
	}

	public void setDataDesembaraco(Date dataDesembaraco) {
		this.dataDesembaraco = dataDesembaraco;
	}

	/**
	 * Exportador and adquirenteEncomendante both reference Pessoa through separate join columns,
	 * so one person may fill both roles.
	 */
	@ManyToOne
	@JoinColumn(name = "id_exportador")
	@DinamycReportMethods(name = "Exportador")
	@ForeignKey(name = "FK_dest_imp_item_export")
	public Pessoa getExportador() {
		return exportador;
	}

	public void setExportador(Pessoa exportador) {
		this.exportador = exportador;
	}

	/**
	 * mappedBy puts the foreign key on the AdicoesImportacao side. Each child's detImportacaoItem
	 * must point at this item for the link to be stored, and adding the child to this list alone
	 * does not set it.
	 */
	@OneToMany(mappedBy = "detImportacaoItem")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Adições Importação")
	public List<AdicoesImportacao> getAdicoesImportacao() {
		return adicoesImportacao;
	}

	public void setAdicoesImportacao(List<AdicoesImportacao> adicoesImportacao) {
		this.adicoesImportacao = adicoesImportacao;
	}

	@ManyToOne
	@JoinColumn(name = "id_item_nota_importacao")
	@DinamycReportMethods(name = "Item Nota Importação")
	@ForeignKey(name = "FK_dest_imp_item_it_nota_imp")
	public ItemNotaImportacao getItemNotaImportacao() {
		return itemNotaImportacao;
	}

	public void setItemNotaImportacao(ItemNotaImportacao itemNotaImportacao) {
		this.itemNotaImportacao = itemNotaImportacao;
	}

	@Column(name = "local_desembaraco", length = 60)
	@DinamycReportMethods(name = "Local Desembaraço")
	public String getLocalDesembaraco() {
		return localDesembaraco;
	}

	public void setLocalDesembaraco(String localDesembaraco) {
		this.localDesembaraco = localDesembaraco;
	}

	@ManyToOne
	@JoinColumn(name = "ID_VIA_TRANSP_DET_IMPORT_ITEM")
	@DinamycReportMethods(name = "Via Transporte Det. Importacao Item")
	@ForeignKey(name = "FK_dt_imp_itm_via_trns_det_i_it")
	public ViaTransporteDetImportacaoItem getViaTransporteDetImportacaoItem() {
		return viaTransporteDetImportacaoItem;
	}

	public void setViaTransporteDetImportacaoItem(ViaTransporteDetImportacaoItem viaTransporteDetImportacaoItem) {
		this.viaTransporteDetImportacaoItem = viaTransporteDetImportacaoItem;
	}

	@Column(name = "VALOR_AFRMM", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor AFRMM")
	public Double getValorAFRMM() {
		return valorAFRMM;
	}

	public void setValorAFRMM(Double valorAFRMM) {
		this.valorAFRMM = valorAFRMM;
	}

	@Column(name = "tipo_itermedio")
	@DinamycReportMethods(name = "Tipo Intermediacao")
	public Short getTipoIntermedio() {
		return tipoIntermedio;
	}

	public void setTipoIntermedio(Short tipoIntermedio) {
		this.tipoIntermedio = tipoIntermedio;
	}

	/**
	 * A second Pessoa link, stored in its own id_adquirente_encomendante column and left null when
	 * unset.
	 */
	@ManyToOne
	@JoinColumn(name = "id_adquirente_encomendante")
	@DinamycReportMethods(name = "Adquirente/Encomendante")
	@ForeignKey(name = "FK_dest_imp_item_adq_encomend")
	public Pessoa getAdquirenteEncomendante() {
		return adquirenteEncomendante;
	}

	public void setAdquirenteEncomendante(Pessoa adquirenteEncomendante) {
		this.adquirenteEncomendante = adquirenteEncomendante;
	}

}
