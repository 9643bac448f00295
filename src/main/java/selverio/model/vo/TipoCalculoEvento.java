/*
 * Maps one row of TIPO_CALCULO_EVENTO, which pairs an Evento with a TipoCalculo and holds the
 * Short flags for that pair. It also holds links to other rows of the same table and to eSocial
 * lookup entities. The annotations sit on the getters, so the persistence provider reads and
 * writes state through these getter and setter pairs rather than the fields directly. The unique
 * constraint allows at most one row for each evento and tipoCalculo pair. Equality and hashing
 * both rest on identificador, and equals falls back to instance identity while either side is
 * still unsaved.
 */
package selverio.model.vo;

import com.touchcomp.basementor.model.interfaces.InterfaceVOEsocial;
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
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
@Entity
@Table(name = "TIPO_CALCULO_EVENTO", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_TIPO_CALCULO_EVENTO", columnNames = { "ID_EVENTO", "ID_TIPO_CALCULO" }) })
@DinamycReportClass(name = "Tipo Calculo Evento")
public class TipoCalculoEvento implements Serializable, InterfaceVOEsocial {

	// Null until the sequence GEN_TIPO_CALCULO_EVENTO assigns it on persist; equals and hashCode
	// both depend on it.
	private Long identificador;

	private Evento evento;

	private TipoCalculo tipoCalculo;

	// These Short flags get 0 from their initializers, so a new instance returns 0 rather than
	// null from their getters until a setter changes them.
	private Short incidenciaInss = 0;

	private Short incidenciaIrrf = 0;

	private Short incidenciaFgts = 0;

	private Short incidenciaSalarioFamilia = 0;

	private Short mediaFerias = 0;

	private Short media13Salario = 0;

	private Short mediaAvisoPrevio = 0;

	private Short compoeRais = 0;

	private Short compoeDirf = 0;

	private Short compoeGRRF = 0;

	private Short compoeGRRF13 = 0;

	// Self-reference to another row of this same table, joined through ID_TIPO_CALCULO_RECISAO;
	// null means no linked row.
	private TipoCalculoEvento tipoCalculoEventoRecisao;

	private Short valorFixo = 0;

	private Short incidenciaRecisaoIndenizado = 0;

	private Short incidenciaRecisaoTrabalhado = 0;

	private Short compeDRSHoraExtra = 0;

	private Short compoeDSRAddNoturno = 0;

	// Points to another row of this table through ID_EVENTO_DSR_HORA_EXTRA and loads lazily, like
	// tipoCalculoDSRAddNoturno below, so reading it after the session closes cannot initialize it.
	private TipoCalculoEvento tipoCalculoDSRHoraExtra;

	private TipoCalculoEvento tipoCalculoDSRAddNoturno;

	private Short compoeCustoColaborador = 0;

	private Short compoeIrrfPPL = 0;

	private Short compoeDissidioColetivo = 0;

	private Short mediaAfastamentos = 0;

	private Short compoeDSRComissao = 0;

	private TipoCalculoEvento tipoCalculoDSRComissao;

	// GenerationType.AUTO with the generator named sequence takes values from
	// GEN_TIPO_CALCULO_EVENTO; the column is declared non-null and unique.
	@Id
	@Column(name = "ID_TIPO_CALCULO_EVENTO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_CALCULO_EVENTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "identificador") })
	@DinamycReportMethods(name = "Id. Tipo Calculo Evento")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// Fetched eagerly, so evento arrives with each row and toString can read its descricao without
	// a separate lazy load; the finder exposes evento.codigo and evento.descricao as search
	// fields.
	@ManyToOne(targetEntity = Evento.class, fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_EVENTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "evento.codigo", name = "Codigo Evento"), @QueryFieldFinder(field = "evento.descricao", name = "Descrição Evento", length = 60) })
	@DinamycReportMethods(name = "Evento")
	@ForeignKey(name = "FK_TIPO_CALCULO_EVENTO_EVT")
	public Evento getEvento() {
		return evento;
	}

	public void setEvento(Evento evento) {
		this.evento = evento;
	}

	// Also fetched eagerly; ID_TIPO_CALCULO together with ID_EVENTO forms the unique key
	// UNQ1_TIPO_CALCULO_EVENTO.
	@ManyToOne(targetEntity = TipoCalculo.class, fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_TIPO_CALCULO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "tipoCalculo.descricao", name = "Tipo de Cálculo") })
	@DinamycReportMethods(name = "Tipo Calculo")
	@ForeignKey(name = "FK_TIPO_CALCULO_EVENTO_TIP_CAL")
	public TipoCalculo getTipoCalculo() {
		return tipoCalculo;
	}

	public void setTipoCalculo(TipoCalculo tipoCalculo) {
		this.tipoCalculo = tipoCalculo;
	}

	// The incidence and media flags are plain Short columns; no range is checked here, so any
	// Short value is stored as given.
	@Column(name = "INCIDENCIA_INSS")
	@DinamycReportMethods(name = "Incidencia INSS")
	public Short getIncidenciaInss() {
		return incidenciaInss;
	}

	public void setIncidenciaInss(Short incidenciaInss) {
		this.incidenciaInss = incidenciaInss;
	}

	@Column(name = "INCIDENCIA_IRRF")
	@DinamycReportMethods(name = "Incidencia IRRF")
	public Short getIncidenciaIrrf() {
		return incidenciaIrrf;
	}

	public void setIncidenciaIrrf(Short incidenciaIrrf) {
		this.incidenciaIrrf = incidenciaIrrf;
	}

	@Column(name = "INCIDENCIA_FGTS")
	@DinamycReportMethods(name = "Incidencia FGTS")
	public Short getIncidenciaFgts() {
		return incidenciaFgts;
	}

	public void setIncidenciaFgts(Short incidenciaFgts) {
		this.incidenciaFgts = incidenciaFgts;
	}

	@Column(name = "INCIDENCIA_SALARIO_FAMILIA")
	@DinamycReportMethods(name = "Incidencia Salario Familia")
	public Short getIncidenciaSalarioFamilia() {
		return incidenciaSalarioFamilia;
	}

	public void setIncidenciaSalarioFamilia(Short incidenciaSalarioFamilia) {
		this.incidenciaSalarioFamilia = incidenciaSalarioFamilia;
	}

	@Column(name = "MEDIA_FERIAS")
	@DinamycReportMethods(name = "Media Ferias")
	public Short getMediaFerias() {
		return mediaFerias;
	}

	public void setMediaFerias(Short mediaFerias) {
		this.mediaFerias = mediaFerias;
	}

	@Column(name = "MEDIA_13_SALARIO")
	@DinamycReportMethods(name = "Media 13º Salario")
	public Short getMedia13Salario() {
		return media13Salario;
	}

	public void setMedia13Salario(Short media13Salario) {
		this.media13Salario = media13Salario;
	}

	@Column(name = "MEDIA_AVISO_PREVIO")
	@DinamycReportMethods(name = "Media Aviso Previo")
	public Short getMediaAvisoPrevio() {
		return mediaAvisoPrevio;
	}

	public void setMediaAvisoPrevio(Short mediaAvisoPrevio) {
		this.mediaAvisoPrevio = mediaAvisoPrevio;
	}

	@Column(name = "COMPOE_RAIS")
	@DinamycReportMethods(name = "Compoe RAIS")
	public Short getCompoeRais() {
		return compoeRais;
	}

	public void setCompoeRais(Short compoeRais) {
		this.compoeRais = compoeRais;
	}

	@Column(name = "COMPOE_DIRF")
	@DinamycReportMethods(name = "Compoe DIRF")
	public Short getCompoeDirf() {
		return compoeDirf;
	}

	public void setCompoeDirf(Short compoeDirf) {
		this.compoeDirf = compoeDirf;
	}

	// Two instances are equal only when both have an identificador and the values match; if either
	// id is null, super.equals makes only the same instance equal. For example, two new objects
	// with null ids are unequal, while two copies loaded with id 7 are equal.
	@Override
	public boolean equals(Object other) {
		// instanceof is false for null, so equals(null) returns false; subclass instances pass
		// this check.
		if (!(other instanceof TipoCalculoEvento))
			return false;

		// Reads both ids through getters rather than fields, so any subclass override of
		// getIdentificador takes part in the comparison.
		if (this.getIdentificador() != null && ((TipoCalculoEvento) other).getIdentificador() != null) {

			TipoCalculoEvento castOther = (TipoCalculoEvento) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();

		} else {
			return super.equals(other);
		}
	}

	// HashCodeBuilder starts at 17 with multiplier 37, so a null id gives 629 and id 5 gives 629 +
	// 5 = 634. The hash changes when persist assigns the id, so an unsaved instance already stored
	// in a hash set is not found under its new hash after saving.
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	// Sets these flags to 0 again, the same value their initializers already gave. Fields without
	// initializers, such as ativo, converterRerenciaHora, dataInicio and descartarRubricaEsocial,
	// remain null.
	public TipoCalculoEvento() {
		this.media13Salario = 0;
		this.mediaAvisoPrevio = 0;
		this.compoeRais = 0;
		this.compoeDirf = 0;
		this.compoeGRRF = 0;
		this.compoeGRRF13 = 0;
		this.valorFixo = 0;
		this.incidenciaRecisaoIndenizado = 0;
		this.incidenciaRecisaoTrabalhado = 0;
		this.compeDRSHoraExtra = 0;
		this.compoeDSRAddNoturno = 0;
		this.compoeCustoColaborador = 0;
		this.compoeIrrfPPL = 0;
		this.compoeDissidioColetivo = 0;
		this.compoeDSRComissao = 0;
	}

	// Loaded lazily through ID_TIPO_CALCULO_RECISAO, with the foreign key named
	// TIPO_CALCULO_RESCISAO; the target is another TipoCalculoEvento row.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name = "ID_TIPO_CALCULO_RECISAO")
	@DinamycReportMethods(name = "Tipo Calculo Evento Recisão")
	@ForeignKey(name = "TIPO_CALCULO_RESCISAO")
	public TipoCalculoEvento getTipoCalculoEventoRecisao() {
		return tipoCalculoEventoRecisao;
	}

	public void setTipoCalculoEventoRecisao(TipoCalculoEvento tipoCalculoEventoRecisao) {
		this.tipoCalculoEventoRecisao = tipoCalculoEventoRecisao;
	}

	@Column(name = "VALOR_FIXO")
	@DinamycReportMethods(name = "Valor Fixo")
	public Short getValorFixo() {
		return valorFixo;
	}

	public void setValorFixo(Short valorFixo) {
		this.valorFixo = valorFixo;
	}

	// The column name is incidencia_recisao_indenizada, but HQL and criteria queries must use the
	// property name incidenciaRecisaoIndenizado.
	@Column(name = "incidencia_recisao_indenizada")
	@DinamycReportMethods(name = "Incidencia Rescisao Indenizada")
	public Short getIncidenciaRecisaoIndenizado() {
		return incidenciaRecisaoIndenizado;
	}

	public void setIncidenciaRecisaoIndenizado(Short incidenciaRecisaoIndenizado) {
		this.incidenciaRecisaoIndenizado = incidenciaRecisaoIndenizado;
	}

	@Column(name = "incidencia_recisao_trabalhada")
	@DinamycReportMethods(name = "Incidencia Rescisao Trabalhada")
	public Short getIncidenciaRecisaoTrabalhado() {
		return incidenciaRecisaoTrabalhado;
	}

	public void setIncidenciaRecisaoTrabalhado(Short incidenciaRecisaoTrabalhado) {
		this.incidenciaRecisaoTrabalhado = incidenciaRecisaoTrabalhado;
	}

	// The property name compeDRSHoraExtra differs from the column COMPOE_DSR_HORA_EXTRA; queries
	// written against the entity must use the property spelling.
	@Column(name = "COMPOE_DSR_HORA_EXTRA")
	@DinamycReportMethods(name = "Compoe DSR hora Extra")
	public Short getCompeDRSHoraExtra() {
		return compeDRSHoraExtra;
	}

	public void setCompeDRSHoraExtra(Short compeDRSHoraExtra) {
		this.compeDRSHoraExtra = compeDRSHoraExtra;
	}

	@Override
	public String toString() {
		// Uses the description of evento. When evento is null, for example on a freshly built
		// instance, the default Object description is returned instead.
		if (evento == null) {
			return super.toString();
		}
		return evento.getDescricao();
	}

	@Column(name = "compoe_dsr_add_noturno")
	@DinamycReportMethods(name = "Compoe DSR Add Noturno")
	public Short getCompoeDSRAddNoturno() {
		return compoeDSRAddNoturno;
	}

	public void setCompoeDSRAddNoturno(Short compoeDSRAddNoturno) {
		this.compoeDSRAddNoturno = compoeDSRAddNoturno;
	}

	@Column(name = "compoe_grrf")
	@DinamycReportMethods(name = "Compoe Grrf")
	public Short getCompoeGRRF() {
		return compoeGRRF;
	}

	public void setCompoeGRRF(Short compoeGRRF) {
		this.compoeGRRF = compoeGRRF;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name = "ID_EVENTO_DSR_HORA_EXTRA")
	@ForeignKey(name = "FK_TIPO_CALCULO_EVENTO_DSR_EXTR")
	public TipoCalculoEvento getTipoCalculoDSRHoraExtra() {
		return tipoCalculoDSRHoraExtra;
	}

	public void setTipoCalculoDSRHoraExtra(TipoCalculoEvento tipoCalculoDSRHoraExtra) {
		this.tipoCalculoDSRHoraExtra = tipoCalculoDSRHoraExtra;
	}

	// Joined through ID_EVENTO_DSR_ADD_NOTURNO and loaded lazily; null means no linked row.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name = "ID_EVENTO_DSR_ADD_NOTURNO")
	@ForeignKey(name = "FK_TIPO_CALCULO_EVENTO_ADD_NOT")
	public TipoCalculoEvento getTipoCalculoDSRAddNoturno() {
		return tipoCalculoDSRAddNoturno;
	}

	public void setTipoCalculoDSRAddNoturno(TipoCalculoEvento tipoCalculoDSRAddNoturno) {
		this.tipoCalculoDSRAddNoturno = tipoCalculoDSRAddNoturno;
	}

	// Stored in the column compoe_grrf_dec, not in a column named after the 13 in the property.
	@Column(name = "compoe_grrf_dec")
	@DinamycReportMethods(name = "Compoe Grrf 13º")
	public Short getCompoeGRRF13() {
		return compoeGRRF13;
	}

	public void setCompoeGRRF13(Short compoeGRRF13) {
		this.compoeGRRF13 = compoeGRRF13;
	}

	@Column(name = "compoe_custo_colaborador")
	@DinamycReportMethods(name = "Compoe Custo de Colaborador")
	public Short getCompoeCustoColaborador() {
		return compoeCustoColaborador;
	}

	public void setCompoeCustoColaborador(Short compoeCustoColaborador) {
		this.compoeCustoColaborador = compoeCustoColaborador;
	}

	// Mapped to the column compoem_irrf_ppl, whose spelling differs from the property
	// compoeIrrfPPL.
	@Column(name = "compoem_irrf_ppl")
	@DinamycReportMethods(name = "Compoem IRRF PPL")
	public Short getCompoeIrrfPPL() {
		return compoeIrrfPPL;
	}

	public void setCompoeIrrfPPL(Short compoeIrrfPPL) {
		this.compoeIrrfPPL = compoeIrrfPPL;
	}

	@Column(name = "compoe_dissidio_coletivo")
	@DinamycReportMethods(name = "Compoe Dissidio Coletivo")
	public Short getCompoeDissidioColetivo() {
		return compoeDissidioColetivo;
	}

	public void setCompoeDissidioColetivo(Short compoeDissidioColetivo) {
		this.compoeDissidioColetivo = compoeDissidioColetivo;
	}

	@Column(name = "media_afastamentos")
	@DinamycReportMethods(name = "Media Afastamentos")
	public Short getMediaAfastamentos() {
		return mediaAfastamentos;
	}

	public void setMediaAfastamentos(Short mediaAfastamentos) {
		this.mediaAfastamentos = mediaAfastamentos;
	}

	@Column(name = "compoe_dsr_comissao")
	@DinamycReportMethods(name = "Compoe DSR Comissao")
	public Short getCompoeDSRComissao() {
		return compoeDSRComissao;
	}

	public void setCompoeDSRComissao(Short compoeDSRComissao) {
		this.compoeDSRComissao = compoeDSRComissao;
	}

	// Links lazily to another row of this table through id_tp_dsr_comissao; null means no linked
	// row.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name = "id_tp_dsr_comissao")
	@DinamycReportMethods(name = "Tipo Calculo DSR Comissao")
	@ForeignKey(name = "FK_TIPO_CALCULO_EVT_DSR_COMIS")
	public TipoCalculoEvento getTipoCalculoDSRComissao() {
		return tipoCalculoDSRComissao;
	}

	public void setTipoCalculoDSRComissao(TipoCalculoEvento tipoCalculoDSRComissao) {
		this.tipoCalculoDSRComissao = tipoCalculoDSRComissao;
	}

	// None of these fields has an initializer, so they are null on a new instance until set. The
	// eSocial references load lazily.
	private Short ativo;
	private Short converterRerenciaHora;
	private Date dataInicio;
	private Short descartarRubricaEsocial;
	private EsocTipoRubrica esocTipoRubrica;
	private EsocRubricasFolhaPagamento esocRubricasFolhaPagamento;
	private EsocRubricaPrevidencia esocRubricaPrevidencia;
	private EsocRubricaIrrf esocRubricaIrrf;
	private EsocRubricaFgts esocRubricaFgts;
	// Starts as an empty ArrayList, so the getter returns an empty list rather than null until
	// setPreEventosEsocial replaces it.
	private List<EsocPreEvento> preEventosEsocial = new ArrayList<EsocPreEvento>();

	@Column(name = "ATIVO")
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	@Column(name = "CONVERTER_RERENCIA_HORA")
	@DinamycReportMethods(name = "Converter Rerencia Hora")
	public Short getConverterRerenciaHora() {
		return converterRerenciaHora;
	}

	public void setConverterRerenciaHora(Short converterRerenciaHora) {
		this.converterRerenciaHora = converterRerenciaHora;
	}

	// TemporalType.DATE keeps only the calendar date, so any time of day on the Date is dropped
	// when stored.
	@Column(name = "DATA_INICIO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Inicio")
	public Date getDataInicio() {
		return dataInicio;
	}

	public void setDataInicio(Date dataInicio) {
		this.dataInicio = dataInicio;
	}

	@Column(name = "DESCARTAR_RUBRICA_ESOCIAL")
	@DinamycReportMethods(name = "Descartar Rubrica Esocial")
	public Short getDescartarRubricaEsocial() {
		return descartarRubricaEsocial;
	}

	public void setDescartarRubricaEsocial(Short descartarRubricaEsocial) {
		this.descartarRubricaEsocial = descartarRubricaEsocial;
	}

	// mappedBy makes the tipoCalculo property of EsocPreEvento the owning side. Adding to or
	// removing from this list alone writes nothing, because the link is saved from each
	// EsocPreEvento. The list loads lazily.
	@OneToMany(mappedBy = "tipoCalculo", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Pre Eventos Esocial")
	public List<EsocPreEvento> getPreEventosEsocial() {
		return preEventosEsocial;
	}

	public void setPreEventosEsocial(List<EsocPreEvento> preEventosEsocial) {
		this.preEventosEsocial = preEventosEsocial;
	}

	// Although this field is declared below the constructor, its initializer still runs before the
	// constructor body, so it starts at 0 like the other flags.
	private Short deduzirBancoHoras = 0;

	@Column(name = "DEDUZIR_BANCO_HORAS")
	@DinamycReportMethods(name = "Deduzir Banco Horas")
	public Short getDeduzirBancoHoras() {
		return deduzirBancoHoras;
	}

	public void setDeduzirBancoHoras(Short deduzirBancoHoras) {
		this.deduzirBancoHoras = deduzirBancoHoras;
	}

	// Each eSocial lookup is a lazy, optional many-to-one reference; a null value leaves its join
	// column null.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocTipoRubrica.class)
	@JoinColumn(name = "ID_ESOC_TIPO_RUBRICA")
	@ForeignKey(name = "fk_tp_calc_ev_esoc_tp_rubrica")
	@DinamycReportMethods(name = "EsocTipoRubrica")
	public EsocTipoRubrica getEsocTipoRubrica() {
		return esocTipoRubrica;
	}

	public void setEsocTipoRubrica(EsocTipoRubrica esocTipoRubrica) {
		this.esocTipoRubrica = esocTipoRubrica;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocRubricasFolhaPagamento.class)
	@JoinColumn(name = "ID_ESOC_RUBRICAS_FOLHA_PAG")
	@ForeignKey(name = "fk_tp_calc_ev_esoc_nat_rubrica")
	@DinamycReportMethods(name = "EsocRubricasFolhaPagamento")
	public EsocRubricasFolhaPagamento getEsocRubricasFolhaPagamento() {
		return esocRubricasFolhaPagamento;
	}

	public void setEsocRubricasFolhaPagamento(EsocRubricasFolhaPagamento esocRubricasFolhaPagamento) {
		this.esocRubricasFolhaPagamento = esocRubricasFolhaPagamento;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocRubricaPrevidencia.class)
	@JoinColumn(name = "ID_ESOC_RUBRICA_PREVIDENCIA")
	@ForeignKey(name = "fk_tp_calc_ev_esoc_rub_prev")
	@DinamycReportMethods(name = "EsocRubricaPrevidencia")
	public EsocRubricaPrevidencia getEsocRubricaPrevidencia() {
		return esocRubricaPrevidencia;
	}

	public void setEsocRubricaPrevidencia(EsocRubricaPrevidencia esocRubricaPrevidencia) {
		this.esocRubricaPrevidencia = esocRubricaPrevidencia;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocRubricaIrrf.class)
	@JoinColumn(name = "ID_ESOC_RUBRICA_IRRF")
	@ForeignKey(name = "fk_tp_calc_ev_esoc_rub_irrf")
	@DinamycReportMethods(name = "EsocRubricaIrrf")
	public EsocRubricaIrrf getEsocRubricaIrrf() {
		return esocRubricaIrrf;
	}

	public void setEsocRubricaIrrf(EsocRubricaIrrf esocRubricaIrrf) {
		this.esocRubricaIrrf = esocRubricaIrrf;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocRubricaFgts.class)
	@JoinColumn(name = "ID_ESOC_RUBRICA_FGTS")
	@ForeignKey(name = "fk_tp_calc_ev_esoc_rub_fgts")
	@DinamycReportMethods(name = "EsocRubricaFgts")
	public EsocRubricaFgts getEsocRubricaFgts() {
		return esocRubricaFgts;
	}

	public void setEsocRubricaFgts(EsocRubricaFgts esocRubricaFgts) {
		this.esocRubricaFgts = esocRubricaFgts;
	}
}
