/*
 * Maps a schedule record owned by an Empresa to the HORARIO_TRABALHO table. Because the JPA
 * annotations sit on the getters, Hibernate reads and writes every mapped value through the getter
 * and setter pairs rather than through the fields. The entity owns three child lists whose rows
 * point back to it, and it cascades saves and deletes to them. Several numeric flags are held as
 * Short values that the constructor fills with defaults before any load or user input. Identity
 * and equality rest only on the sequence-generated identificador, and a timestamp column guards
 * against conflicting concurrent updates.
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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

/**
 * The unique constraint lets the same descricao repeat across companies but not within one, so
 * inserting a duplicate pair fails at the database when the session flushes.
 */
@Entity
@Table(name = "HORARIO_TRABALHO", 
	uniqueConstraints = { @UniqueConstraint(name = "UNQ1_HORARIO_TRABALHO", columnNames = { "DESCRICAO", "ID_EMPRESA" }) })
@QueryClassFinder(name = "Horário de Trabalho")
@DinamycReportClass(name = "Horario de Trabalho")
public class HorarioTrabalho implements Serializable {

	private String descricao;
	private Empresa empresa;
	private Date dataCadastro;
	private Long identificador;
	// Holds the optimistic-lock version declared on its getter. Hibernate sets it on insert and
	// update, so application code normally leaves it alone.
	private Timestamp dataAtualizacao;
	private String observacao;
	private Date dataInicial;
	private Date dataFinal;
	// These lists start as plain ArrayLists. When an instance is loaded, Hibernate replaces them
	// with its own tracked collections through the setters.
	private List<DiaHorarioTrabalho> diaHorarioTrabalho;
	private List<HoraExtraHorTrab> horasExtras;
	private TurnoDeTrabalho turnoDeTrabalho;
	private String descricaoHorario;
	private String diaFolga;
	private String expressaoRegularHor;
	private Short tipoExpressaoReg;
	private EsocTipoJornadaTrabalho tipoJornada;
	private Short utilizacaoExclusivaDp;
	private Short folgaSegunda;
	private Short folgaTerca;
	private Short folgaQuarta;
	private Short folgaQuinta;
	private Short folgaSexta;
	private Short folgaSabado;
	private Short folgaDomingo;
	private Short folgaVariavel;
	private Short permiteFlexibilidade;
	private Short intervaloHorarioFixo;
	private List<InfoHorarioTrabalho> listaHorario;
	private Short escalaRevezamento;
	private Double horasTrabalhadasRevezamento;
	private Double horasFolgasRevezamento;
	private Date entradaRevezamento;
	private Date inicioIntervaloRevezamento;
	private Date finalIntervaloRevezamento;
	private Date saidaRevezamento;
	private Short escalaDiferenciada;
	private String descricaoEscalaDiferenciada;
	private Short informarHorarioCadColaborador;
	private EsocCadastroHorario esocCadastroHorario;
	
	// Sets defaults so a new instance holds no null in these flags or lists. Most Short flags
	// start at 0, while permiteFlexibilidade and intervaloHorarioFixo start at 1. When Hibernate
	// loads a row it runs this constructor and then sets each mapped property from its column, so
	// these defaults only survive on unsaved instances.
	public HorarioTrabalho(){
		escalaRevezamento = (short) 0;
		horasTrabalhadasRevezamento = 0.0;
		horasFolgasRevezamento = 0.0;
		escalaDiferenciada = (short) 0;
		folgaSegunda = (short) 0;
		folgaTerca = (short) 0;
		folgaQuarta = (short) 0;
		folgaQuinta = (short) 0;
		folgaSexta = (short) 0;
		folgaSabado = (short) 0;
		folgaDomingo = (short) 0;
		folgaVariavel = (short) 0;
		utilizacaoExclusivaDp = (short) 0;
		// The collections start empty rather than null, so callers can add children to a new
		// instance straight away.
		this.diaHorarioTrabalho = new ArrayList<DiaHorarioTrabalho>();
		this.horasExtras = new ArrayList<HoraExtraHorTrab>();
		this.tipoExpressaoReg = (short) 0;
		this.permiteFlexibilidade = (short) 1;
		this.intervaloHorarioFixo = (short) 1;
		this.listaHorario = new ArrayList<InfoHorarioTrabalho>();
		this.informarHorarioCadColaborador = (short) 0;
	}
	// Stays null until persist, when the GEN_HORARIO_TRABALHO sequence supplies it. equals and
	// hashCode depend on this value, so their results change at that moment.
	@Id
	@Column(name = "ID_HORARIO_TRABALHO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_HORARIO_TRABALHO")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "Identificador Horário de Trabalho"))
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	// This reference is required because the join column is non-null, so persisting without an
	// Empresa fails. It is loaded lazily, so reading it after the session has closed can fail to
	// initialise.
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_HORARIO_TRABALHO_EMPR")
	public Empresa getEmpresa() {
		return empresa;
	}
	
	// Stored as a date only; any time of day carried by the Date is dropped on write.
	@Column(name = "data_cadastro", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	
	// Declared as a mandatory column of at most 30 characters. It is also the text that toString
	// returns.
	@Column(name = "descricao", length = 30, nullable = false)
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "descricao", name = "Descrição Horário de Trabalho"))
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	@Column(name = "observacao", length = 500)
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "observacao", name = "Observação"))
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	// Returns the description unchanged, so an instance without one yields null rather than
	// placeholder text.
	@Override
	public String toString() {
		return descricao;
	}

	// Only the identifiers are compared. Two instances with the same id are equal whatever their
	// other fields hold. Two instances whose ids are both null also compare equal, and a null id
	// against a set id compares unequal.
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof HorarioTrabalho)) {
			return false;
		}
		HorarioTrabalho castOther = (HorarioTrabalho) other;
		if (castOther == null) {
			return false;
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	// Hashes only identificador, which matches equals. With HashCodeBuilder's default constants a
	// null id hashes to 629 (17 × 37), and the value changes once the sequence assigns an id.
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	// Marks the optimistic-lock column. Hibernate stamps it on write and checks it in the update's
	// WHERE clause, so saving a stale copy raises an optimistic-locking exception instead of
	// overwriting a newer row.
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	// The child rows own the foreign key (mappedBy), so each DiaHorarioTrabalho must reference
	// this instance for the link to be stored. Cascade ALL with DELETE_ORPHAN saves and deletes
	// children together with this entity and deletes any child removed from the list. The list is
	// loaded by a separate select.
	@OneToMany(mappedBy = "horarioTrabalho")
	@Cascade({org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Dia Horario Trabalho")	
	public List<DiaHorarioTrabalho> getDiaHorarioTrabalho() {
		return diaHorarioTrabalho;
	}

	// With delete-orphan cascading, Hibernate expects the collection instance it manages to be
	// kept. Replacing it on a loaded entity can make the flush fail, so changing the existing list
	// avoids that.
	public void setDiaHorarioTrabalho(List<DiaHorarioTrabalho> diaHorarioTrabalho) {
		this.diaHorarioTrabalho = diaHorarioTrabalho;
	}

	// Both this date and dataFinal are optional date-only columns, and nothing here enforces an
	// order between them.
	@Column(name = "data_inicial")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Column(name = "data_final")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}
	
	// The same ownership and cascade rules as the day list apply. Each HoraExtraHorTrab must point
	// back here, and removing one from this list deletes its row.
	@OneToMany(mappedBy = "horarioTrabalho")
	@Cascade({org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Horas Extras")
	public List<HoraExtraHorTrab> getHorasExtras() {
		return horasExtras;
	}

	// Replacing this collection on a loaded instance carries the same delete-orphan constraint as
	// setDiaHorarioTrabalho.
	public void setHorasExtras(List<HoraExtraHorTrab> horasExtras) {
		this.horasExtras = horasExtras;
	}
	// No fetch type is given, so JPA's many-to-one default applies and the turno is loaded eagerly
	// along with the schedule. The join column is nullable.
	@ManyToOne
	@JoinColumn(name = "id_turno_de_trabalho")
	@DinamycReportMethods(name = "Turno de Trabalho")
	@ForeignKey(name = "FK_HORARIO_TRABALHO_TUR_TRABALH")
	public TurnoDeTrabalho getTurnoDeTrabalho() {
		return turnoDeTrabalho;
	}
	public void setTurnoDeTrabalho(TurnoDeTrabalho turnoDeTrabalho) {
		this.turnoDeTrabalho = turnoDeTrabalho;
	}
	
	@Column(name = "descricao_horario", length = 500)
	@DinamycReportMethods(name = "Descricao Horario")
	public String getDescricaoHorario() {
		return descricaoHorario;
	}
	public void setDescricaoHorario(String descricaoHorario) {
		this.descricaoHorario = descricaoHorario;
	}
	
	@Column(name = "dia_folga", length = 20)
	@DinamycReportMethods(name = "Dia Folga")
	public String getDiaFolga() {
		return diaFolga;
	}
	public void setDiaFolga(String diaFolga) {
		this.diaFolga = diaFolga;
	}
	
	@Column(name = "expressao_regular_hor", length = 1000)
	@DinamycReportMethods(name = "Expressao Regular Horario")
	public String getExpressaoRegularHor() {
		return expressaoRegularHor;
	}
	public void setExpressaoRegularHor(String expressaoRegularHor) {
		this.expressaoRegularHor = expressaoRegularHor;
	}
	
	@Column(name = "TIPO_EXPRESSAO_REG")
	@DinamycReportMethods(name = "Tipo Expressao Regular Horario")
	public Short getTipoExpressaoReg() {
		return tipoExpressaoReg;
	}
	public void setTipoExpressaoReg(Short tipoExpressaoReg) {
		this.tipoExpressaoReg = tipoExpressaoReg;
	}
	
	// This reference is optional and lazily loaded, so reading it after the session has closed can
	// fail to initialise.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocTipoJornadaTrabalho.class)
	@JoinColumn(name = "id_tipo_jornada")	
	@DinamycReportMethods(name = " Tipo de Jornada")
	@ForeignKey(name = "FK_HORARIO_TRABALHO_ESOC")
	public EsocTipoJornadaTrabalho getTipoJornada() {
		return tipoJornada;
	}
	public void setTipoJornada(EsocTipoJornadaTrabalho tipoJornada) {
		this.tipoJornada = tipoJornada;
	}
	
	@Column(name = "utilizacao_exclusiva_dp")
	@DinamycReportMethods(name = "Utilização Exclusiva DP")
	public Short getUtilizacaoExclusivaDp() {
		return utilizacaoExclusivaDp;
	}
	public void setUtilizacaoExclusivaDp(Short utilizacaoExclusivaDp) {
		this.utilizacaoExclusivaDp = utilizacaoExclusivaDp;
	}
	
	@Column(name = "folga_segunda")
	@DinamycReportMethods(name = "Folga Segunda")
	public Short getFolgaSegunda() {
		return folgaSegunda;
	}
	public void setFolgaSegunda(Short folgaSegunda) {
		this.folgaSegunda = folgaSegunda;
	}
	
	@Column(name = "folga_terca")
	@DinamycReportMethods(name = "Folga Terça")
	public Short getFolgaTerca() {
		return folgaTerca;
	}
	public void setFolgaTerca(Short folgaTerca) {
		this.folgaTerca = folgaTerca;
	}
	
	@Column(name = "folga_quarta")
	@DinamycReportMethods(name = "Folga Quarta")
	public Short getFolgaQuarta() {
		return folgaQuarta;
	}
	public void setFolgaQuarta(Short folgaQuarta) {
		this.folgaQuarta = folgaQuarta;
	}
	
	@Column(name = "folga_quinta")
	@DinamycReportMethods(name = "Folga Quinta")
	public Short getFolgaQuinta() {
		return folgaQuinta;
	}
	public void setFolgaQuinta(Short folgaQuinta) {
		this.folgaQuinta = folgaQuinta;
	}
	
	@Column(name = "folga_sexta")
	@DinamycReportMethods(name = "Folga Sexta")
	public Short getFolgaSexta() {
		return folgaSexta;
	}
	public void setFolgaSexta(Short folgaSexta) {
		this.folgaSexta = folgaSexta;
	}
	
	@Column(name = "folga_sabado")
	@DinamycReportMethods(name = "Folga Sabado")
	public Short getFolgaSabado() {
		return folgaSabado;
	}
	public void setFolgaSabado(Short folgaSabado) {
		this.folgaSabado = folgaSabado;
	}
	
	@Column(name = "folga_domingo")
	@DinamycReportMethods(name = "Folga Domingo")
	public Short getFolgaDomingo() {
		return folgaDomingo;
	}
	public void setFolgaDomingo(Short folgaDomingo) {
		this.folgaDomingo = folgaDomingo;
	}
	
	@Column(name = "folga_variavel")
	@DinamycReportMethods(name = "Folga Variavel")
	public Short getFolgaVariavel() {
		return folgaVariavel;
	}
	public void setFolgaVariavel(Short folgaVariavel) {
		this.folgaVariavel = folgaVariavel;
	}
	
	@Column(name = "permite_flexibilidade")
	@DinamycReportMethods(name = "Permite Flexibilidade")
	public Short getPermiteFlexibilidade() {
		return permiteFlexibilidade;
	}
	public void setPermiteFlexibilidade(Short permiteFlexibilidade) {
		this.permiteFlexibilidade = permiteFlexibilidade;
	}
	
	@Column(name = "intervalo_horario_fixo")
	@DinamycReportMethods(name = "Intervalor Horario Fixo")
	public Short getIntervaloHorarioFixo() {
		return intervaloHorarioFixo;
	}
	public void setIntervaloHorarioFixo(Short intervaloHorarioFixo) {
		this.intervaloHorarioFixo = intervaloHorarioFixo;
	}
	// Unlike the other two child lists, these entries are fetched eagerly, by an extra select each
	// time a schedule is loaded. Both JPA and Hibernate cascades are declared, so persist, merge,
	// refresh, save-update and delete all propagate, and removing an entry from the list deletes
	// its row.
	@OneToMany(fetch=FetchType.EAGER, mappedBy = "horarioTrabalho", cascade= {javax.persistence.CascadeType.MERGE, javax.persistence.CascadeType.PERSIST, javax.persistence.CascadeType.REFRESH, javax.persistence.CascadeType.ALL})
	@Cascade({org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Lista Horario")
	public List<InfoHorarioTrabalho> getListaHorario() {
		return listaHorario;
	}
	
	// Replacing the collection carries the same delete-orphan constraint as the other child lists.
	public void setListaHorario(List<InfoHorarioTrabalho> listaHorario) {
		this.listaHorario = listaHorario;
	}
	
	@Column(name = "escala_revezamento")
	@DinamycReportMethods(name = "Escala Revezamento")
	public Short getEscalaRevezamento() {
		return escalaRevezamento;
	}
	public void setEscalaRevezamento(Short escalaRevezamento) {
		this.escalaRevezamento = escalaRevezamento;
	}
	
	@Column(name = "horas_trabalhadas_revezamento", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Horas Trabalhadas Revezamento")
	public Double getHorasTrabalhadasRevezamento() {
		return horasTrabalhadasRevezamento;
	}
	
	public void setHorasTrabalhadasRevezamento(Double horasTrabalhadasRevezamento) {
		this.horasTrabalhadasRevezamento = horasTrabalhadasRevezamento;
	}
	
	@Column(name = "horas_folgas_revezamento", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Horas Folgas Revezamento")
	public Double getHorasFolgasRevezamento() {
		return horasFolgasRevezamento;
	}
	public void setHorasFolgasRevezamento(Double horasFolgasRevezamento) {
		this.horasFolgasRevezamento = horasFolgasRevezamento;
	}
	
	// Each of the four rotation times is stored as a time of day only; the date part of each Date
	// is not persisted.
	@Column(name = "entrada_revezamento")
	@DinamycReportMethods(name = "Entrada Revezamento")
	@Temporal(TemporalType.TIME)
	public Date getEntradaRevezamento() {
		return entradaRevezamento;
	}
	
	public void setEntradaRevezamento(Date entradaRevezamento) {
		this.entradaRevezamento = entradaRevezamento;
	}
	
	@Temporal(TemporalType.TIME)
	@Column(name = "inicio_intervalo_revezamento")
	@DinamycReportMethods(name = "Inicio Intervalo Revezamento")
	public Date getInicioIntervaloRevezamento() {
		return inicioIntervaloRevezamento;
	}
	public void setInicioIntervaloRevezamento(Date inicioIntervaloRevezamento) {
		this.inicioIntervaloRevezamento = inicioIntervaloRevezamento;
	}
	
	@Temporal(TemporalType.TIME)
	@Column(name ="final_intervalo_revezamento")
	@DinamycReportMethods(name = "Final Intervalo Revezamento")
	public Date getFinalIntervaloRevezamento() {
		return finalIntervaloRevezamento;
	}
	public void setFinalIntervaloRevezamento(Date finalIntervaloRevezamento) {
		this.finalIntervaloRevezamento = finalIntervaloRevezamento;
	}
	
	@Temporal(TemporalType.TIME)
	@Column(name = "saida_revezamento")
	@DinamycReportMethods(name = "Saida Revezamento")
	public Date getSaidaRevezamento() {
		return saidaRevezamento;
	}
	public void setSaidaRevezamento(Date saidaRevezamento) {
		this.saidaRevezamento = saidaRevezamento;
	}
	
	@Column(name="escala_diferenciada")
	@DinamycReportMethods(name = "Escala Diferenciada")
	public Short getEscalaDiferenciada() {
		return escalaDiferenciada;
	}
	public void setEscalaDiferenciada(Short escalaDiferenciada) {
		this.escalaDiferenciada = escalaDiferenciada;
	}
	
	@Column(name = "descricao_escala_diferenciada", length = 1000)
	@DinamycReportMethods(name = "Escala Diferenciada")
	public String getDescricaoEscalaDiferenciada() {
		return descricaoEscalaDiferenciada;
	}
	public void setDescricaoEscalaDiferenciada(String descricaoEscalaDiferenciada) {
		this.descricaoEscalaDiferenciada = descricaoEscalaDiferenciada;
	}
	@Column(name="INFO_HORARIO_CAD_COLABORADOR")
	@DinamycReportMethods(name = "Informar Horario Cadastro Colaborador")
	public Short getInformarHorarioCadColaborador() {
		return informarHorarioCadColaborador;
	}
	public void setInformarHorarioCadColaborador(Short informarHorarioCadColaborador) {
		this.informarHorarioCadColaborador = informarHorarioCadColaborador;
	}
	
	

	// This reference is optional and lazily loaded, and the same closed-session rule as the other
	// lazy associations applies.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocCadastroHorario.class)
	@JoinColumn(name = "id_esoc_cadastro_horario")
	@ForeignKey(name = "fk_horario_trab_esoc_cad_hor")
	@DinamycReportMethods(name = "Esoc Cadastro Horario")
	public EsocCadastroHorario getEsocCadastroHorario() {
		return esocCadastroHorario;
	}

	public void setEsocCadastroHorario(EsocCadastroHorario esocCadastroHorario) {
		this.esocCadastroHorario = esocCadastroHorario;
	}

}
