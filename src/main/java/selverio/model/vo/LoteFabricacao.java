/*
 * JPA entity for table LOTE_FABRICACAO that records a manufacturing lot code for one Produto. Each
 * lot holds fabrication, expiry and release dates and 0/1 Short flags for single lot, automatic
 * generation off and blocked. It links to Usuario, StatusLoteFabricacao and a read-only
 * ConfiGerarLoteAutoProd. Its FichaTecnicaLoteFabricacao children are created, updated and removed
 * along with it through cascades. The lot code is normalised on the way in, so the (product, code)
 * uniqueness rule is checked against the upper-cased, trimmed form. Equality and hashing use only
 * the generated id.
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
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;
import selverio.tools.DateUtil;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

/**
 * The unique constraint allows a given lot code only once per product. Because of the
 * normalisation in setLoteFabricacao, "lt1 " and "LT1" count as the same code.
 */
@Entity
@Table(name = "LOTE_FABRICACAO", uniqueConstraints = @UniqueConstraint(name = "UNQ1_LOTE_FABRICACAO", columnNames = { "ID_PRODUTO", "LOTE_FABRICACAO" }))
@QueryClassFinder(name = "Lote de Fabricação")
@DinamycReportClass(name = "Lote Fabricacao")
public class LoteFabricacao implements Serializable {

	private Long identificador;
	private String loteFabricacao;
	private Date dataFabricacao;
	private Date dataValidade;
	private Produto produto;
	// The three Short flags default to 0 at declaration, so a new lot is not single, not excluded
	// from automatic generation and not blocked.
	private Short unico = 0;
	private Short naoGerarLoteAutomatico = 0;
	private Timestamp dataAtualizacao;
	private ConfiGerarLoteAutoProd confiGerarLoteAuto;
	// Starts as an empty mutable list so a new lot can take technical-sheet entries without a null
	// check.
	private List<FichaTecnicaLoteFabricacao> fichaTecnica = new ArrayList<FichaTecnicaLoteFabricacao>();
	private Short loteBloqueado = 0;
	private Usuario usuario;
	private Date dataLiberacao;
	private StatusLoteFabricacao statusLoteFabricacao;
	private String codigoAgregacao;

	@Id
	@Column(name = "ID_LOTE_FABRICACAO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_lote_fabricacao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Lote Fabricacao")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "LOTE_FABRICACAO", nullable = false, length = 50)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "loteFabricacao", name = "Lote de Fabricação") })
	@DinamycReportMethods(name = "Lote Fabricacao")
	public String getLoteFabricacao() {
		return loteFabricacao;
	}

	public void setLoteFabricacao(String loteFabricacao) {
		// Upper-cases, then trims, so " lt-07 " is stored as "LT-07". A null passes through
		// unchanged, although the column is declared nullable = false.
		loteFabricacao = (loteFabricacao != null) ? loteFabricacao.toUpperCase().trim() : null;
		this.loteFabricacao = loteFabricacao;
	}

	// TemporalType.DATE keeps only the calendar date, so any time of day on the given Date is not
	// stored.
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_VALIDADE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataValidade", name = "Data de Validade") })
	@DinamycReportMethods(name = "Data Validade")
	public Date getDataValidade() {
		return dataValidade;
	}

	public void setDataValidade(Date dataValidade) {
		this.dataValidade = dataValidade;
	}

	@Column(name = "data_fabricacao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFabricacao", name = "Data de Fabricação") })
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Fabricacao")
	public Date getDataFabricacao() {
		return dataFabricacao;
	}

	@Override
	public String toString() {
		// Shows the code plus the formatted fabrication date when one exists, for example "LT-07 /
		// Dt Fab: " followed by DateUtil.dateToStr output; otherwise it shows just the code, or
		// "null" when none is set.
		if (dataFabricacao != null)
			return getLoteFabricacao() + " / Dt Fab: " + DateUtil.dateToStr(dataFabricacao);

		return getLoteFabricacao();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof LoteFabricacao))
			return false;
		LoteFabricacao castOther = (LoteFabricacao) other;
		// Compares ids alone through EqualsBuilder, which treats two nulls as equal. Any two
		// unsaved lots are therefore equal to each other, whatever their codes.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Consistent with equals: the hash comes only from the id, so it is the same for all
		// unsaved lots and changes once an id is assigned.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	// Returns the same identifier as getIdentificador. @Transient keeps this accessor from being
	// mapped to a second column.
	@Transient
	public Long getChavePrimaria() {
		return identificador;
	}

	public void setDataFabricacao(Date dataFabricacao) {
		this.dataFabricacao = dataFabricacao;
	}

	// The finder entries let lots be searched by the product's identificador, nome or
	// codigoAuxiliar through the produto path.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_produto")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "produto.identificador", name = "Identificador Produto"),
			@QueryFieldFinder(field = "produto.nome", name = "Produto"),
			@QueryFieldFinder(field = "produto.codigoAuxiliar", name = "Cod. Aux. Produto") })
	@DinamycReportMethods(name = "Produto")
	@ForeignKey(name = "FK_LOTE_FABRICACAO_PROD")
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	@DinamycReportMethods(name = "Unico")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "unico", name = "Lote Unico (1 - Sim / 0 - Não)") })
	@Column(name = "UNICO")
	public Short getUnico() {
		return unico;
	}

	public void setUnico(Short unico) {
		this.unico = unico;
	}

	// This column has no @Version, so nothing in this class updates it; it only holds what callers
	// set.
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name = "nao_gerar_lote_automatico")
	@DinamycReportMethods(name = "Nao Gerar Lote automatico")
	public Short getNaoGerarLoteAutomatico() {
		return naoGerarLoteAutomatico;
	}

	public void setNaoGerarLoteAutomatico(Short naoGerarLoteAutomatico) {
		this.naoGerarLoteAutomatico = naoGerarLoteAutomatico;
	}

	// With insertable and updatable false, this mapping never writes id_config_gerar_lote_auto.
	// Calling setConfiGerarLoteAuto changes only the in-memory object, and the stored value comes
	// from whatever else writes that column.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_config_gerar_lote_auto", updatable = false, insertable = false)
	@DinamycReportMethods(name = "Configuracao Gerar Lote automatico")
	@ForeignKey(name = "FK_LOTE_FABRICACAO_CONF_LOTE")
	public ConfiGerarLoteAutoProd getConfiGerarLoteAuto() {
		return confiGerarLoteAuto;
	}

	public void setConfiGerarLoteAuto(ConfiGerarLoteAutoProd confiGerarLoteAuto) {
		this.confiGerarLoteAuto = confiGerarLoteAuto;
	}

	// The child's loteFabricacao property owns the foreign key. Because of DELETE_ORPHAN and ALL,
	// an entry removed from this list is deleted at flush, and deleting the lot deletes its
	// technical sheets. The list is loaded lazily with its own select on first access.
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "loteFabricacao", cascade = { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.ALL })
	@Cascade({ org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.PERSIST,
			org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Fichas Tecnica")
	public List<FichaTecnicaLoteFabricacao> getFichaTecnica() {
		return fichaTecnica;
	}

	public void setFichaTecnica(List<FichaTecnicaLoteFabricacao> fichaTecnica) {
		this.fichaTecnica = fichaTecnica;
	}

	@Column(name = "lote_bloqueado")
	@DinamycReportMethods(name = "Lote Bloqueado")
	public Short getLoteBloqueado() {
		return loteBloqueado;
	}

	public void setLoteBloqueado(Short loteBloqueado) {
		this.loteBloqueado = loteBloqueado;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Usuario.class)
	@JoinColumn(name = "id_usuario")
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_LOTE_FABRICACAO_USUARIO")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	// Stored as a date without time, like the fabrication and expiry dates.
	@Column(name = "data_liberacao")
	@DinamycReportMethods(name = "Data da Liberacao")
	@Temporal(TemporalType.DATE)
	public Date getDataLiberacao() {
		return dataLiberacao;
	}

	public void setDataLiberacao(Date dataLiberacao) {
		this.dataLiberacao = dataLiberacao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = StatusLoteFabricacao.class)
	@JoinColumn(name = "ID_STATUS_LOTE_FABRICACAO")
	@ForeignKey(name = "FK_LOTE_FABR_STATUS_LOTE_FABRIC")
	@DinamycReportMethods(name = "Status Lote Fabricacao")
	public StatusLoteFabricacao getStatusLoteFabricacao() {
		return statusLoteFabricacao;
	}

	public void setStatusLoteFabricacao(StatusLoteFabricacao statusLoteFabricacao) {
		this.statusLoteFabricacao = statusLoteFabricacao;
	}

	@Column(name = "CODIGO_AGREGACAO")
	public String getCodigoAgregacao() {
		return codigoAgregacao;
	}

	public void setCodigoAgregacao(String codigoAgregacao) {
		this.codigoAgregacao = codigoAgregacao;
	}
}
