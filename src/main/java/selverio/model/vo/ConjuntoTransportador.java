/*
 * Maps a transport set: a carrier and a driver paired over a start and end time for a company,
 * with a list of vehicle links and a list of events. Hibernate uses property access through the
 * getters. Both lists are owned by their children through a conjuntoTransportador property and
 * cascade every operation, deleting children that are dropped from a list. A timestamp version
 * column guards against concurrent updates, and equality follows the database identifier.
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "CONJUNTO_TRANSPORTADOR")
@QueryClassFinder(name = "Conjunto Transportador")
@DinamycReportClass(name = "Conjunto Transportador")
public class ConjuntoTransportador implements Serializable {

	private Long identificador;
	private TransportadorAgregado transportadorAgregado;
	private Motorista motorista;
	private Timestamp dataInicial;
	private Timestamp dataFinal;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private List<ConjuntoTranspVeiculo> conjuntoTranspVeiculo;
	private CartaoValePedagio cartaoValePedagio;
	private TipoConjuntoTransportador tipoConjuntoTransportador;
	private List<ConjTransportadorEventos> conjTransportadorEventos;
	/**
	 * Defaults to 0.0 because the column is declared not null, so a set saved without a percentage
	 * stores 0.0.
	 */
	private Double vrPercentualFrete = 0.0;
	private ComponenteFrete componenteFrete;

	/**
	 * Both lists start empty, so callers can add children to a new instance without a null check.
	 */
	public ConjuntoTransportador() {
		super();
		this.conjuntoTranspVeiculo = new ArrayList<>();
		this.conjTransportadorEventos = new ArrayList<>();
	}

	@Id
	@Column(name = "ID_CONJUNTO_TRANSPORTADOR", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_CONJUNTO_TRANSPORTADOR", name = "sequence")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * Lazy, like motorista and empresa: the related row loads on first access, which then needs an
	 * open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TransportadorAgregado.class)
	@JoinColumn(name = "ID_TRANSPORTADOR_AGREGADO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "transportadorAgregado.pessoa.nome", name = "Transportador Agregado") })
	@DinamycReportMethods(name = "Transp. Agregado")
	@ForeignKey(name = "FK_conj_transp_transp_agreg")
	public TransportadorAgregado getTransportadorAgregado() {
		return transportadorAgregado;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Motorista.class)
	@JoinColumn(name = "ID_MOTORISTA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "motorista.pessoa.nome", name = "Nome do Motorista") })
	@DinamycReportMethods(name = "Motorista")
	@ForeignKey(name = "FK_conj_transp_motorista")
	public Motorista getMotorista() {
		return motorista;
	}

	@Column(name = "DATA_INICIAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicial", name = "Data Inicial") })
	@DinamycReportMethods(name = "Data Inicial")
	public Timestamp getDataInicial() {
		return dataInicial;
	}

	@Column(name = "DATA_FINAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinal", name = "Data Final") })
	@DinamycReportMethods(name = "Data Final")
	public Timestamp getDataFinal() {
		return dataFinal;
	}

	/**
	 * DATE keeps only the day, so a value set at 14:30 reads back at midnight. dataInicial and
	 * dataFinal keep the full time.
	 */
	@Column(name = "DATA_CADASTRO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	/**
	 * Hibernate uses this timestamp as the version. It sets the value on insert and on each update
	 * and puts it in the update's where clause. Saving a copy read before someone else's save then
	 * fails with an optimistic lock error instead of overwriting their change. Managed instances
	 * should not have it set by hand.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO", nullable = false)
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_conj_transp_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	/**
	 * The child's conjuntoTransportador property owns the foreign key. A link added here must also
	 * get setConjuntoTransportador(this), or it is saved without a parent. This list and the
	 * events list are each loaded by a separate select, not a join. Delete-orphan removes any link
	 * taken out of the list.
	 */
	@OneToMany(mappedBy = "conjuntoTransportador", fetch = FetchType.EAGER, cascade=CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Conjuntos Transp. Veículo")
	public List<ConjuntoTranspVeiculo> getConjuntoTranspVeiculo() {
		return conjuntoTranspVeiculo;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setTransportadorAgregado(TransportadorAgregado transportadorAgregado) {
		this.transportadorAgregado = transportadorAgregado;
	}

	public void setMotorista(Motorista motorista) {
		this.motorista = motorista;
	}

	public void setDataInicial(Timestamp dataInicial) {
		this.dataInicial = dataInicial;
	}

	public void setDataFinal(Timestamp dataFinal) {
		this.dataFinal = dataFinal;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * With orphan deletion, Hibernate tracks the list instance it loaded. Putting a different list
	 * on a managed instance is commonly rejected at flush, so the usual way is to change the
	 * contents of the current list.
	 */
	public void setConjuntoTranspVeiculo(List<ConjuntoTranspVeiculo> conjuntoTranspVeiculo) {
		this.conjuntoTranspVeiculo = conjuntoTranspVeiculo;
	}
	
	/**
	 * The same ownership and cascade rules as the vehicle links apply. Each event needs its
	 * conjuntoTransportador set to this set, and removing an event from the list deletes it.
	 */
	@OneToMany(mappedBy = "conjuntoTransportador", fetch = FetchType.EAGER, cascade=CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Conjunto Transportador Eventos")
	public List<ConjTransportadorEventos> getConjTransportadorEventos() {
		return conjTransportadorEventos;
	}

	public void setConjTransportadorEventos(List<ConjTransportadorEventos> conjTransportadorEventos) {
		this.conjTransportadorEventos = conjTransportadorEventos;
	}

	/**
	 * Equal by identifier when both have one; otherwise only the same instance is equal.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof ConjuntoTransportador))
			return false;
		ConjuntoTransportador castOther = (ConjuntoTransportador) other;
		if ((castOther.getIdentificador() != null) && (getIdentificador() != null)) {
			return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	/**
	 * The hash comes from the identifier alone. With a null identifier HashCodeBuilder returns its
	 * seed times its multiplier, 17 × 37 = 629, so all unsaved sets share that hash until an
	 * identifier is assigned.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * No fetch type is given, so this link and the two plain many-to-one links below load eagerly
	 * whenever the set loads.
	 */
	@ManyToOne
	@JoinColumn(name = "id_cartao_vale_pedagio")
	@DinamycReportMethods(name = "Cartao Vale Pedagio")
	@ForeignKey(name = "FK_conj_transp_cartao_val_ped")
	public CartaoValePedagio getCartaoValePedagio() {
		return cartaoValePedagio;
	}

	public void setCartaoValePedagio(CartaoValePedagio cartaoValePedagio) {
		this.cartaoValePedagio = cartaoValePedagio;
	}

	@ManyToOne
	@JoinColumn(name = "id_tipo_conj_transportador")
	@DinamycReportMethods(name = "Tipo conjunto Transportador")
	@ForeignKey(name = "FK_conj_transp_tp_conj_transp")
	public TipoConjuntoTransportador getTipoConjuntoTransportador() {
		return tipoConjuntoTransportador;
	}

	public void setTipoConjuntoTransportador(TipoConjuntoTransportador caracteristicaVeiculo) {
		this.tipoConjuntoTransportador = caracteristicaVeiculo;
	}

	@Column(name = "VR_PERCENTUAL_FRETE", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Valor Percentual Frete")
	public Double getVrPercentualFrete() {
		return vrPercentualFrete;
	}

	public void setVrPercentualFrete(Double vrPercentualFrete) {
		this.vrPercentualFrete = vrPercentualFrete;
	}

	@ManyToOne
	@JoinColumn(name = "ID_COMPONENTE_FRETE")
	@DinamycReportMethods(name = "Componente Frete")
	@ForeignKey(name = "FK_conj_transp_comp_frete")
	public ComponenteFrete getComponenteFrete() {
		return componenteFrete;
	}

	public void setComponenteFrete(ComponenteFrete componenteFrete) {
		this.componenteFrete = componenteFrete;
	}

}
