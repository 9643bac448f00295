/*
 * Maps one row of TERMINO_TRAB_SEM_VINCULO to a persistent bean that holds, for one Colaborador,
 * an end date, a payment date, rate and value pairs for Inss, Inss Dec and Irrf, and a net total.
 * It owns its item rows through the TERMINO_TSV_ITENS join table and its Rubricas2299 rows through
 * their back-reference. It also exposes the EsocPreEvento rows that point at it, without managing
 * them. The provider assigns the identifier from GEN_TERMINO_TRAB_SEM_VINCULO and uses
 * dataAtualizacao as the optimistic-lock version. No code here links the amounts to one another;
 * each one is stored exactly as set.
 */
package selverio.model.vo;

import com.touchcomp.basementor.model.interfaces.InterfaceVOEsocial;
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
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table TERMINO_TRAB_SEM_VINCULO.
 */
@Entity
@Table(name = "TERMINO_TRAB_SEM_VINCULO")
@QueryClassFinder(name = "Termino Trabalhador Sem Vinculo")
@DinamycReportClass(name = "Termino Trabalhador Sem Vinculo")
public class TerminoTrabalhadorSemVinculo implements Serializable, InterfaceVOEsocial {

	private Long identificador;
	private Colaborador colaborador;
	private Date dataTermino;
	private Date dataPagamento;
	/**
	 * All six amounts and the net total start at 0.0, so a new record carries zeros rather than
	 * nulls; each column keeps two decimal places.
	 */
	private Double aliquotaInss = 0.0;
	private Double valorInss = 0.0;
	private Double aliquotaInssDec = 0.0;
	private Double valorInssDec = 0.0;
	private Double aliquotaIrrf = 0.0;
	private Double valorIrrf = 0.0;
	private Double totalLiquido = 0.0;
	/**
	 * The three lists start empty so that callers can add to them before the first save; on a
	 * managed instance the provider puts its own tracking collection in their place.
	 */
	private List<ItemTerminoTrabalhadorSemVinculo> itensTerminoTsv = new ArrayList<ItemTerminoTrabalhadorSemVinculo>();
	private List<Rubricas2299> rubricas = new ArrayList<Rubricas2299>();
	private List<EsocPreEvento> preEventosEsocial = new ArrayList<EsocPreEvento>();
	private Timestamp dataAtualizacao;

	@Id
	@Column(name = "ID_TERMINO_TRAB_SEM_VINCULO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TERMINO_TRAB_SEM_VINCULO")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The Colaborador is loaded lazily through ID_COLABORADOR, on first access to the getter.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_COLABORADOR")
	@ForeignKey(name = "FK_TERMI_TRAB_SEM_VINCU_COLABOR")
	@DinamycReportMethods(name = "Colaborador")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}

	/**
	 * Only the date part is stored; any time of day on the Date is dropped.
	 */
	@Column(name = "DATA_TERMINO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Termino")
	public Date getDataTermino() {
		return dataTermino;
	}

	public void setDataTermino(Date dataTermino) {
		this.dataTermino = dataTermino;
	}

	@Column(name = "DATA_PAGAMENTO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Pagamento")
	public Date getDataPagamento() {
		return dataPagamento;
	}

	public void setDataPagamento(Date dataPagamento) {
		this.dataPagamento = dataPagamento;
	}

	@Column(name = "ALIQUOTA_INSS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Inss")
	public Double getAliquotaInss() {
		return aliquotaInss;
	}

	public void setAliquotaInss(Double aliquotaInss) {
		this.aliquotaInss = aliquotaInss;
	}

	@Column(name = "VALOR_INSS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Inss")
	public Double getValorInss() {
		return valorInss;
	}

	public void setValorInss(Double valorInss) {
		this.valorInss = valorInss;
	}

	@Column(name = "ALIQUOTA_INSS_DEC", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Inss Dec")
	public Double getAliquotaInssDec() {
		return aliquotaInssDec;
	}

	public void setAliquotaInssDec(Double aliquotaInssDec) {
		this.aliquotaInssDec = aliquotaInssDec;
	}

	@Column(name = "VALOR_INSS_DEC", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Inss Dec")
	public Double getValorInssDec() {
		return valorInssDec;
	}

	public void setValorInssDec(Double valorInssDec) {
		this.valorInssDec = valorInssDec;
	}

	@Column(name = "ALIQUOTA_IRRF", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Irrf")
	public Double getAliquotaIrrf() {
		return aliquotaIrrf;
	}

	public void setAliquotaIrrf(Double aliquotaIrrf) {
		this.aliquotaIrrf = aliquotaIrrf;
	}

	@Column(name = "VALOR_IRRF", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Irrf")
	public Double getValorIrrf() {
		return valorIrrf;
	}

	public void setValorIrrf(Double valorIrrf) {
		this.valorIrrf = valorIrrf;
	}

	@Column(name = "TOTAL_LIQUIDO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Total Liquido")
	public Double getTotalLiquido() {
		return totalLiquido;
	}

	public void setTotalLiquido(Double totalLiquido) {
		this.totalLiquido = totalLiquido;
	}

	/**
	 * Unidirectional: each item is linked through a row in TERMINO_TSV_ITENS, and cascade ALL
	 * saves, merges and deletes the items together with this record. With no orphan removal,
	 * taking an item out of the list deletes only its link row, not the item itself.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@JoinTable(name = "TERMINO_TSV_ITENS", joinColumns = {@JoinColumn(name = "ID_TERMINO_TRAB_SEM_VINCULO")}, inverseJoinColumns = {@JoinColumn(name = "ID_ITEM_TERMI_TRABA_SEM_VINCULO")})
	@ForeignKey(name = "FK_TERMINO_TSV_ITENS_1", inverseName = "FK_TERMINO_TSV_ITENS_2")
	@DinamycReportMethods(name = "Itens Termino Tsv")
	public List<ItemTerminoTrabalhadorSemVinculo> getItensTerminoTsv() {
		return itensTerminoTsv;
	}

	public void setItensTerminoTsv(List<ItemTerminoTrabalhadorSemVinculo> itensTerminoTsv) {
		this.itensTerminoTsv = itensTerminoTsv;
	}

	/**
	 * Owned by the terminoTrabalhadorSemVinculo field on Rubricas2299, so each rubric must point
	 * back at this record for its foreign key to be written. Orphan removal deletes a rubric's row
	 * once it leaves the list.
	 */
	@OneToMany(mappedBy = "terminoTrabalhadorSemVinculo", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	@DinamycReportMethods(name = "Rubricas")
	public List<Rubricas2299> getRubricas() {
		return rubricas;
	}

	/**
	 * With orphan removal on, Hibernate expects a managed instance to keep the collection it
	 * loaded; change that collection's contents rather than passing a new list here.
	 */
	public void setRubricas(List<Rubricas2299> rubricas) {
		this.rubricas = rubricas;
	}

	/**
	 * Read-only from this side: it is mapped by terminoTsv on EsocPreEvento with no cascade, so
	 * pre-events must be saved on their own, and adding one to this list alone writes nothing.
	 */
	@OneToMany(mappedBy = "terminoTsv", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Pre Eventos Esocial")
	public List<EsocPreEvento> getPreEventosEsocial() {
		return preEventosEsocial;
	}

	public void setPreEventosEsocial(List<EsocPreEvento> preEventosEsocial) {
		this.preEventosEsocial = preEventosEsocial;
	}

	/**
	 * Optimistic-lock version stamped by the provider on each update; an update made from a stale
	 * copy fails.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TerminoTrabalhadorSemVinculo)) {
			return false;
		}
		TerminoTrabalhadorSemVinculo castOther = (TerminoTrabalhadorSemVinculo) other;
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// A null identifier hashes to 629 (17 times 37); identifier 12 hashes to 641.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// The identifier alone labels the record, so an unsaved one prints as "null".
		return String.valueOf(getIdentificador());
	}
}
