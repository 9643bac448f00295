/*
 * Maps one pre_rps_transporte row, a pending transport service record, as a JPA entity. The row
 * gathers the company, client billing unit, carrier set, operation type, destination party,
 * freight value and cargo total, plus the RPS it is linked to. It owns a join-table list of NFe
 * product items, which is saved and deleted along with it. It also exposes three one-to-one
 * partners that own their own link columns: the source NFe, the aggregated payment and the premium
 * calculation. A version timestamp guards concurrent updates, and equality rests solely on the
 * generated id.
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
import javax.persistence.JoinTable;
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
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "pre_rps_transporte")
@QueryClassFinder(name = "Pre Rps Transporte")
@DinamycReportClass(name = "Pre RPS Transporte")
public class PreRpsTransporte implements Serializable {

	private Long identificador;
	private Date dataEmissao;
	private UnidadeFatTomPrestRPS unidadeTomPrestRPS;
	private ConjuntoTransportador conjuntoTransportador;
	private Double valorFrete;
	private Double quantidadeTotalCarga;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private TipoOperacao tipoOperacao;
	private PreRpsTransporteNFe preRpsTransporteNfe;
	private List<ItemProdNFCTeInf> itemProdNFCteInf;
	private Rps rps;
	private PreRpsPagtoTranspAgregado preRpsPagtoTranspAgregado;
	private Pessoa destinatario;
	private PreRpsCalcPremioProdTransp preRpsCalcPremioProdTransp;

	/**
	 * The item list starts empty rather than null, so callers can add to it at once. Both numeric
	 * totals start at 0.0, which satisfies the non-null quantidade_total_carga column.
	 */
	public PreRpsTransporte() {
		this.itemProdNFCteInf = new ArrayList<ItemProdNFCTeInf>();
		valorFrete = 0.0;
		quantidadeTotalCarga = 0.0;
	}

	@Id
	@Column(name = "ID_pre_RPS_transporte")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_pre_RPS_transporte", name = "sequence")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * As the JPA version attribute, the timestamp is advanced by the provider on each update. An
	 * update carrying an older value than the row fails with an optimistic-lock error, so callers
	 * should not set it by hand.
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
	 * Only the date part is stored in data_cadastro.
	 */
	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data de Cadastro") })
	@DinamycReportMethods(name = "Data de Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Column(name = "data_emissao")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataEmissao", name = "Data de Emiss\u00e3o") })
	@DinamycReportMethods(name = "Data de Emissao")
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_PRE_RPS_TRANSP_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Only ids are compared, and EqualsBuilder counts two nulls as equal, so two unsaved
	 * transports are equal to each other. A hash set would keep just one of them, while a saved
	 * one never equals an unsaved one.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof PreRpsTransporte))
			return false;
		PreRpsTransporte castOther = (PreRpsTransporte) other;

		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();

	}

	/**
	 * Hashes the same id that equals compares, so equal objects share a hash, including all
	 * id-less ones.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * The finder paths walk from this lazy unit through tomadorPrestadorRPS to its pessoa, so
	 * querying by client name joins across those associations.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_UNIDADE_FAT_tom_pres_rps")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "unidadeTomPrestRPS.tomadorPrestadorRPS.identificador", name = "Id. Cliente"), @QueryFieldFinder(field = "unidadeTomPrestRPS.tomadorPrestadorRPS.pessoa.nome", name = "Cliente") })
	@DinamycReportMethods(name = "Tomador/Prestador Servicos")
	@ForeignKey(name = "FK_PRERPS_TRANSP_UN_TOMPRES_RPS")
	public UnidadeFatTomPrestRPS getUnidadeTomPrestRPS() {
		return unidadeTomPrestRPS;
	}

	public void setUnidadeTomPrestRPS(UnidadeFatTomPrestRPS unidadeTomPrestRPS) {
		this.unidadeTomPrestRPS = unidadeTomPrestRPS;
	}

	@ManyToOne
	@JoinColumn(name = "id_conjunto_transportador")
	@DinamycReportMethods(name = "Conjunto Transportador")
	@ForeignKey(name = "FK_PRERPS_TRANSP_CONJ_TRANS")
	public ConjuntoTransportador getConjuntoTransportador() {
		return conjuntoTransportador;
	}

	public void setConjuntoTransportador(ConjuntoTransportador conjuntoTransportador) {
		this.conjuntoTransportador = conjuntoTransportador;
	}

	/**
	 * Defaults to 0.0 in the constructor, though this column carries no non-null constraint.
	 */
	@Column(name = "valor_frete", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Frete")
	public Double getValorFrete() {
		return valorFrete;
	}

	public void setValorFrete(Double valorFrete) {
		this.valorFrete = valorFrete;
	}

	/**
	 * Items load eagerly through the join table. Cascade ALL saves and deletes them with the
	 * transport, and DELETE_ORPHAN deletes any item removed from this list, so edit the list in
	 * place rather than dropping entries carelessly.
	 */
	@OneToMany(fetch = FetchType.EAGER)
	@org.hibernate.annotations.Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@JoinTable(name = "prerps_transp_nfe_item_pr_inf", joinColumns = @JoinColumn(name = "id_pre_rps_transp"), inverseJoinColumns = @JoinColumn(name = "id_item_prod_nf_cte_inf"))
	@DinamycReportMethods(name = "Produtos da NFe de origem")
	@ForeignKey(name = "FK_prerps_tr_nfe_it_pr_i_pr_rps", inverseName = "FK_prerps_tr_nfe_it_pr_i_it_pr")
	public List<ItemProdNFCTeInf> getItemProdNFCteInf() {
		return itemProdNFCteInf;
	}

	public void setItemProdNFCteInf(List<ItemProdNFCTeInf> itemProdNFCteInf) {
		this.itemProdNFCteInf = itemProdNFCteInf;
	}

	/**
	 * Inverse side: the link lives in PreRpsTransporteNFe.preRpsTransporte, so that field must
	 * point back here for the link to persist. The cascades carry persist, merge and delete
	 * through to the NFe.
	 */
	@OneToOne(cascade = { javax.persistence.CascadeType.ALL }, mappedBy = "preRpsTransporte")
	@org.hibernate.annotations.Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@JoinColumn(name = "id_pre_rps_transp_nfe")
	@DinamycReportMethods(name = "NFe de origem")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "preRpsTransporteNfe.nrNota", name = "Nr Nota NFe"), @QueryFieldFinder(field = "preRpsTransporteNfe.dataEmissao", name = "Data emissao"), @QueryFieldFinder(field = "preRpsTransporteNfe.valorDocumento", name = "Valor Documento") })
	@ForeignKey(name = "FK_PRE_RPS_TRANSP_PRE_RPS_NFE")
	public PreRpsTransporteNFe getPreRpsTransporteNfe() {
		return preRpsTransporteNfe;
	}

	public void setPreRpsTransporteNfe(PreRpsTransporteNFe preRpsTransporteNfe) {
		this.preRpsTransporteNfe = preRpsTransporteNfe;
	}

	@ManyToOne
	@JoinColumn(name = "id_tipo_operacao")
	@DinamycReportMethods(name = "Tipo de Operacao")
	@ForeignKey(name = "FK_PRERPS_TRANSP_TP_OP")
	public TipoOperacao getTipoOperacao() {
		return tipoOperacao;
	}

	public void setTipoOperacao(TipoOperacao tipoOperacao) {
		this.tipoOperacao = tipoOperacao;
	}

	/**
	 * Non-null column, so the 0.0 default matters when no cargo total is set.
	 */
	@Column(name = "quantidade_total_carga", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Quantidade Total Carga")
	public Double getQuantidadeTotalCarga() {
		return quantidadeTotalCarga;
	}

	public void setQuantidadeTotalCarga(Double quantidadeTotalCarga) {
		this.quantidadeTotalCarga = quantidadeTotalCarga;
	}

	/**
	 * Many transports can point at one Rps, and the finder fields let searches filter by the RPS
	 * id, date and number.
	 */
	@ManyToOne
	@JoinColumn(name = "id_rps")
	@DinamycReportMethods(name = "Rps")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "rps.identificador", name = "Id. RPS"), @QueryFieldFinder(field = "rps.dataEmissao", name = "Data emissao"), @QueryFieldFinder(field = "rps.numero", name = "Numero Documento") })
	@ForeignKey(name = "FK_PRE_RPS_TRANSPORTE_RPS")
	public Rps getRps() {
		return rps;
	}

	public void setRps(Rps rps) {
		this.rps = rps;
	}

	/**
	 * Inverse of PreRpsPagtoTranspAgregado.preRps, with no cascade, so the payment must be saved
	 * on its own with preRps set.
	 */
	@OneToOne(mappedBy = "preRps")
	@DinamycReportMethods(name = "Pre-rps Pagamento transp. Agregado")
	public PreRpsPagtoTranspAgregado getPreRpsPagtoTranspAgregado() {
		return preRpsPagtoTranspAgregado;
	}

	public void setPreRpsPagtoTranspAgregado(PreRpsPagtoTranspAgregado preRpsPagtoTranspAgregado) {
		this.preRpsPagtoTranspAgregado = preRpsPagtoTranspAgregado;
	}

	/**
	 * The second finder field labelled as the name reads destinatario.nome.
	 */
	@ManyToOne
	@JoinColumn(name = "id_destinatario")
	@DinamycReportMethods(name = "Destinatario")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "destinatario.identificador", name = "Id. Destinatario"), @QueryFieldFinder(field = "destinatario.nome", name = "Nome destinatario") })
	@ForeignKey(name = "FK_PRE_RPS_TRANSPORTE_DESTINATA")
	public Pessoa getDestinatario() {
		return destinatario;
	}

	public void setDestinatario(Pessoa destinatario) {
		this.destinatario = destinatario;
	}

	/**
	 * Inverse of PreRpsCalcPremioProdTransp.preRpsTransporte, without cascade, so the link is
	 * stored only by saving that entity with this transport set on it.
	 */
	@OneToOne(mappedBy = "preRpsTransporte")
	@DinamycReportMethods(name = "Pre Rps Transporte")
	public PreRpsCalcPremioProdTransp getPreRpsCalcPremioProdTransp() {
		return preRpsCalcPremioProdTransp;
	}

	public void setPreRpsCalcPremioProdTransp(PreRpsCalcPremioProdTransp preRpsCalcPremioProdTransp) {
		this.preRpsCalcPremioProdTransp = preRpsCalcPremioProdTransp;
	}
}
