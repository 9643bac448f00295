/*
 * Maps a row of PAGTO_TRANSP_AGREGADO with JPA property access, because the mapping annotations
 * sit on the getters and not on the fields. Each instance points to one TransportadorAgregado and
 * one GrupoPagtoTranspAgregado. It cascades all operations to its Titulo and to an optional
 * AdiantamentoTransportadorAgregado, and owns eight child lists whose rows point back through
 * their own pagtoTranspAgregado property. The six Double totals are only stored here; nothing in
 * this class derives them from the child lists. The DinamycReport and QueryField annotations
 * attach labels and property paths only and do not change the persistence mapping.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "PAGTO_TRANSP_AGREGADO")
@DinamycReportClass(name = "Pagamento Transp. Agregado")
@QueryClassFinder(name = "Pagamento transportador agregado")
public class PagtoTranspAgregado implements Serializable {

	/**
	 * Stays null until persist draws a value from GEN_PAGTO_TRANSP_AGREGADO, and equals, hashCode
	 * and toString all change once it is set.
	 */
	private Long identificador;
	private TransportadorAgregado transportadorAgregado;
	private Titulo titulo;
	private AdiantamentoTransportadorAgregado adiantamentoTranspAgregado;
	private GrupoPagtoTranspAgregado grupoPagtoTranspAgregado;
	/**
	 * Each child list is the inverse side of a relation, so the foreign key is written from the
	 * child's pagtoTranspAgregado reference. Adding a child to a list without setting that
	 * reference leaves the link unsaved.
	 */
	private List<ItemPagtoTranspAgregado> itemPagtoTranspAgregado;
	private List<ItemConsumoPagtoTranspAgregado> itemConsumoPagtoTranspAgregado;
	private List<ItemAdPagtoTranspAgregado> itemAdPagtoTranspAgregado;
	private List<CteNfPagtoTranspAgregado> cteNfPagtoTranspAgregado;
	private List<CteGlobalizadoPagtoTranspAgregado> cteGlobalizadoPagtoTranspAgregado;
	private List<RpsPagtoTranspAgregado> rpsPagtoTranspAgregado; 
	private List<PreRpsPagtoTranspAgregado> preRpsPagtoTranspAgregado;
	private List<FreteCombPagtoTranspAgregado> freteCombPagtoTranspAgregado;

	/**
	 * Each total starts at zero, so a new instance satisfies the NOT NULL columns valor_liquido,
	 * valor_consumo and valor_adiantamento_mes unless a caller sets one of them to null.
	 */
	private Double valorLiquido = 0D;
	private Double valorProventos = 0D;
	private Double valorDescontos = 0D;
	private Double valorAdiantamentos = 0D;
	private Double valorConsumo = 0D;
	private Double valorAdiantamentoMes = 0D;

	/**
	 * Creates every child list empty, so code can add children to a new instance without null
	 * checks. When Hibernate loads a row, it puts its own collection instances in place through
	 * the setters.
	 */
	public PagtoTranspAgregado() {
		itemPagtoTranspAgregado = new ArrayList<ItemPagtoTranspAgregado>();
		itemConsumoPagtoTranspAgregado = new ArrayList<ItemConsumoPagtoTranspAgregado>();
		itemAdPagtoTranspAgregado = new ArrayList<ItemAdPagtoTranspAgregado>();
		cteNfPagtoTranspAgregado = new ArrayList<CteNfPagtoTranspAgregado>();
		cteGlobalizadoPagtoTranspAgregado = new ArrayList<CteGlobalizadoPagtoTranspAgregado>();
		rpsPagtoTranspAgregado = new ArrayList<RpsPagtoTranspAgregado>();
		preRpsPagtoTranspAgregado = new ArrayList<PreRpsPagtoTranspAgregado>();
		freteCombPagtoTranspAgregado = new ArrayList<FreteCombPagtoTranspAgregado>();
	}

	@Id
	@Column(name = "ID_PAGTO_TRANSP_AGREGADO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PAGTO_TRANSP_AGREGADO")
	@DinamycReportMethods(name = "Id. Pagamento Transp. Agregado")
	@QueryFieldsFinder(
		fields = { 
			@QueryFieldFinder(field = "identificador", name = "Identificador pagamento")
			})
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy, so this getter can return an uninitialized proxy. Reading its fields after the session
	 * is closed raises Hibernate's lazy-initialization error.
	 */
	@ManyToOne(targetEntity = TransportadorAgregado.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TRANSPORTADOR_AGREGADO")
	@DinamycReportMethods(name = "Transportador Agregado")
	@QueryFieldsFinder(fields = { 
				@QueryFieldFinder(field = "transportadorAgregado.identificador", name = "Identificador Agregado"),
				@QueryFieldFinder(field = "transportadorAgregado.pessoa.identificador", name = "Identificador Pessoa Agregado"),
				@QueryFieldFinder(field = "transportadorAgregado.pessoa.nome", name = "Nome Agregado"), 
				@QueryFieldFinder(field = "transportadorAgregado.pessoa.complemento.cnpj", name = "CNPJ/CPF Agregado") })
	@ForeignKey(name = "FK_PAGTO_TRANSP_AGREGADO_TRANSP")
	public TransportadorAgregado getTransportadorAgregado() {
		return transportadorAgregado;
	}

	public void setTransportadorAgregado(
			TransportadorAgregado transportadorAgregado) {
		this.transportadorAgregado = transportadorAgregado;
	}

	/**
	 * With cascade ALL, saving or deleting this entity saves or deletes its Titulo too. The Titulo
	 * is therefore tied to the lifecycle of this row.
	 */
	@OneToOne(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	@org.hibernate.annotations.Cascade(value = { org.hibernate.annotations.CascadeType.ALL })
	@JoinColumn(name = "id_titulo")
	@DinamycReportMethods(name = "Titulo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "titulo.identificador", name = "Identificador titulo a pagar") })
	@ForeignKey(name = "FK_PAGTO_TRANSP_AGREGADO_TIT")
	public Titulo getTitulo() {
		return titulo;
	}

	public void setTitulo(Titulo titulo) {
		this.titulo = titulo;
	}

	/**
	 * Optional, and DELETE_ORPHAN is added to ALL, so dropping or replacing the reference on a
	 * managed instance lets Hibernate remove the previously linked
	 * AdiantamentoTransportadorAgregado on flush.
	 */
	@OneToOne(cascade = CascadeType.ALL, fetch = FetchType.LAZY, optional = true)
	@org.hibernate.annotations.Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@JoinColumn(name = "id_adiantamento_transp_agregado")
	@DinamycReportMethods(name = "Adiantamento Transp. Agregado")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "adiantamentoTranspAgregado.identificador", name = "Identificador Adiantamento"))
	@ForeignKey(name = "FK_PAGTO_TRANSP_AGREGADO_ADI")
	public AdiantamentoTransportadorAgregado getAdiantamentoTranspAgregado() {
		return adiantamentoTranspAgregado;
	}

	public void setAdiantamentoTranspAgregado(
			AdiantamentoTransportadorAgregado adiantamentoTranspAgregado) {
		this.adiantamentoTranspAgregado = adiantamentoTranspAgregado;
	}

	/**
	 * Lazy many-to-one, like the TransportadorAgregado link. Several of these rows can share one
	 * group through ID_GRUPO_PAGTO_TRANSP_AGREGADO.
	 */
	@ManyToOne(targetEntity = GrupoPagtoTranspAgregado.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GRUPO_PAGTO_TRANSP_AGREGADO")
	@DinamycReportMethods(name = "Grupo Pagamento Transp. Agregado")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "grupoPagtoTranspAgregado.dataInicial", name = "Data Inicial"),
								  @QueryFieldFinder(field = "grupoPagtoTranspAgregado.dataFnicial", name = "Data Inicial"),
								  @QueryFieldFinder(field = "grupoPagtoTranspAgregado.identificador", name = "Identificador Gr. pagamento"),
								  @QueryFieldFinder(field = "grupoPagtoTranspAgregado.dataEmissao", name = "Data Emissao")})
	@ForeignKey(name = "FK_PAGTO_TRANSP_AGREGADO_PGTO")
	public GrupoPagtoTranspAgregado getGrupoPagtoTranspAgregado() {
		return grupoPagtoTranspAgregado;
	}

	public void setGrupoPagtoTranspAgregado(
			GrupoPagtoTranspAgregado grupoPagtoTranspAgregado) {
		this.grupoPagtoTranspAgregado = grupoPagtoTranspAgregado;
	}

	/**
	 * With ALL plus DELETE_ORPHAN, removing an element from this list deletes that child row on
	 * flush. FetchMode.SELECT loads the list with its own query the first time it is accessed. The
	 * seven other child lists use the same mapping.
	 */
	@OneToMany(mappedBy = "pagtoTranspAgregado", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@org.hibernate.annotations.Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@org.hibernate.annotations.Fetch(org.hibernate.annotations.FetchMode.SELECT)
	@DinamycReportMethods(name = "Item")
	public List<ItemPagtoTranspAgregado> getItemPagtoTranspAgregado() {
		return itemPagtoTranspAgregado;
	}

	/**
	 * On a managed instance, change the list returned by the getter rather than passing a new one
	 * here. Hibernate tracks the collection it placed for orphan removal, and swapping it out can
	 * make the flush fail.
	 */
	public void setItemPagtoTranspAgregado(
			List<ItemPagtoTranspAgregado> itemPagtoTranspAgregado) {
		this.itemPagtoTranspAgregado = itemPagtoTranspAgregado;
	}

	@OneToMany(mappedBy = "pagtoTranspAgregado", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@org.hibernate.annotations.Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@org.hibernate.annotations.Fetch(org.hibernate.annotations.FetchMode.SELECT)
	@DinamycReportMethods(name = "Item Consumo")
	public List<ItemConsumoPagtoTranspAgregado> getItemConsumoPagtoTranspAgregado() {
		return itemConsumoPagtoTranspAgregado;
	}

	public void setItemConsumoPagtoTranspAgregado(
			List<ItemConsumoPagtoTranspAgregado> itemConsumoPagtoTranspAgregado) {
		this.itemConsumoPagtoTranspAgregado = itemConsumoPagtoTranspAgregado;
	}

	@OneToMany(mappedBy = "pagtoTranspAgregado", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@org.hibernate.annotations.Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@org.hibernate.annotations.Fetch(org.hibernate.annotations.FetchMode.SELECT)
	@DinamycReportMethods(name = "Item Ad.")
	public List<ItemAdPagtoTranspAgregado> getItemAdPagtoTranspAgregado() {
		return itemAdPagtoTranspAgregado;
	}

	public void setItemAdPagtoTranspAgregado(
			List<ItemAdPagtoTranspAgregado> itemAdPagtoTranspAgregado) {
		this.itemAdPagtoTranspAgregado = itemAdPagtoTranspAgregado;
	}

	@OneToMany(mappedBy = "pagtoTranspAgregado", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@org.hibernate.annotations.Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@org.hibernate.annotations.Fetch(org.hibernate.annotations.FetchMode.SELECT)
	@DinamycReportMethods(name = "CTe")
	public List<CteNfPagtoTranspAgregado> getCteNfPagtoTranspAgregado() {
		return cteNfPagtoTranspAgregado;
	}

	public void setCteNfPagtoTranspAgregado(
			List<CteNfPagtoTranspAgregado> cteNfPagtoTranspAgregado) {
		this.cteNfPagtoTranspAgregado = cteNfPagtoTranspAgregado;
	}

	/**
	 * Falls back to Object's default text while the identificador is still null.
	 */
	public String toString() {
		return this.getIdentificador() != null ? this.getIdentificador().toString() : super.toString();
	}

	/**
	 * Any object that is not a PagtoTranspAgregado, null included, is unequal.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof PagtoTranspAgregado))
			return false;
		// When either side has no identificador, only the same instance is equal. Two unsaved
		// objects never match, even if all their fields are alike.
		if (this.getIdentificador() == null || ((PagtoTranspAgregado) other).getIdentificador() == null)
			return super.equals(other);
		PagtoTranspAgregado castOther = (PagtoTranspAgregado) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Every unsaved instance gets the same hash, and the hash changes once an identificador is
	 * assigned. An object put into a hash-based set before persisting may not be found there
	 * afterwards.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	/**
	 * Mapped NOT NULL, so setting null here makes the insert or update fail.
	 */
	@Column(name = "valor_liquido", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Liquido")
	public Double getValorLiquido() {
		return valorLiquido;
	}

	public void setValorLiquido(Double valorLiquido) {
		this.valorLiquido = valorLiquido;
	}

	@OneToMany(mappedBy = "pagtoTranspAgregado", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@org.hibernate.annotations.Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@org.hibernate.annotations.Fetch(org.hibernate.annotations.FetchMode.SELECT)
	@DinamycReportMethods(name = "RPS")
	public List<RpsPagtoTranspAgregado> getRpsPagtoTranspAgregado() {
		return rpsPagtoTranspAgregado;
	}

	public void setRpsPagtoTranspAgregado(
			List<RpsPagtoTranspAgregado> rpsPagtoTranspAgregado) {
		this.rpsPagtoTranspAgregado = rpsPagtoTranspAgregado;
	}

	@Column(name = "valor_proventos", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor proventos")
	public Double getValorProventos() {
		return valorProventos;
	}

	public void setValorProventos(Double valorProventos) {
		this.valorProventos = valorProventos;
	}

	@Column(name = "valor_descontos", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor descontos")
	public Double getValorDescontos() {
		return valorDescontos;
	}

	public void setValorDescontos(Double valorDescontos) {
		this.valorDescontos = valorDescontos;
	}

	@Column(name = "valor_adiantamento", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor adiantamento")
	public Double getValorAdiantamentos() {
		return valorAdiantamentos;
	}

	public void setValorAdiantamentos(Double valorAdiantamentos) {
		this.valorAdiantamentos = valorAdiantamentos;
	}

	/**
	 * Also NOT NULL, like valor_liquido. The zero default covers new instances.
	 */
	@Column(name = "valor_consumo", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Consumo")
	public Double getValorConsumo() {
		return valorConsumo;
	}

	public void setValorConsumo(Double valorConsumo) {
		this.valorConsumo = valorConsumo;
	}

	/**
	 * The third NOT NULL total. valor_proventos, valor_descontos and valor_adiantamento accept
	 * null.
	 */
	@Column(name = "valor_adiantamento_mes", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor adiantamento Mes")	
	public Double getValorAdiantamentoMes() {
		return valorAdiantamentoMes;
	}

	public void setValorAdiantamentoMes(Double valorAdiantamentoMes) {
		this.valorAdiantamentoMes = valorAdiantamentoMes;
	}

	/**
	 * Same inverse, cascading, delete-orphan and separate-select mapping as the item list.
	 */
	@OneToMany(mappedBy = "pagtoTranspAgregado", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@org.hibernate.annotations.Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@org.hibernate.annotations.Fetch(org.hibernate.annotations.FetchMode.SELECT)
	@DinamycReportMethods(name = "Pre RPS")
	public List<PreRpsPagtoTranspAgregado> getPreRpsPagtoTranspAgregado() {
		return preRpsPagtoTranspAgregado;
	}

	public void setPreRpsPagtoTranspAgregado(
			List<PreRpsPagtoTranspAgregado> preRpsPagtoTranspAgregado) {
		this.preRpsPagtoTranspAgregado = preRpsPagtoTranspAgregado;
	}

	@OneToMany(mappedBy = "pagtoTranspAgregado", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@org.hibernate.annotations.Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@org.hibernate.annotations.Fetch(org.hibernate.annotations.FetchMode.SELECT)
	@DinamycReportMethods(name = "Frete Combinado transp. Agregado")
	public List<FreteCombPagtoTranspAgregado> getFreteCombPagtoTranspAgregado() {
		return freteCombPagtoTranspAgregado;
	}

	public void setFreteCombPagtoTranspAgregado(
			List<FreteCombPagtoTranspAgregado> freteCombPagtoTranspAgregado) {
		this.freteCombPagtoTranspAgregado = freteCombPagtoTranspAgregado;
	}

	/**
	 * Same mapping as the other child lists. A row listed here is deleted on flush once it is
	 * removed from the list.
	 */
	@OneToMany(mappedBy = "pagtoTranspAgregado", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@org.hibernate.annotations.Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@org.hibernate.annotations.Fetch(org.hibernate.annotations.FetchMode.SELECT)
	@DinamycReportMethods(name = "CTe Globalizado")
	public List<CteGlobalizadoPagtoTranspAgregado> getCteGlobalizadoPagtoTranspAgregado() {
		return cteGlobalizadoPagtoTranspAgregado;
	}

	public void setCteGlobalizadoPagtoTranspAgregado(
			List<CteGlobalizadoPagtoTranspAgregado> cteGlobalizadoPagtoTranspAgregado) {
		this.cteGlobalizadoPagtoTranspAgregado = cteGlobalizadoPagtoTranspAgregado;
	}
}
