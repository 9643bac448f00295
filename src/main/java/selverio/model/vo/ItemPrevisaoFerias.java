/*
 * JPA entity, mapped through its getters, holding one Colaborador's line inside a PrevisaoFerias:
 * the enjoyment dates, the acquisition period, the due and payment dates, an aVencer count and the
 * days already taken. Besides the persistence mapping, most getters carry @QueryFieldsFinder and
 * @DinamycReportMethods entries, which attach the paths and labels given in their attributes to
 * those properties. Identity for equals and hashCode rests on identificador alone, so it changes
 * meaning once the provider assigns the id on persist.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "item_previsao_ferias")
@QueryClassFinder (name = "Item Previsao de Ferias")
@DinamycReportClass(name = "Item Previsao de Ferias")
public class ItemPrevisaoFerias implements Serializable
{
	private Long identificador;
	private Colaborador colaborador;
	private Date gozoFeriasInicial;
	private Date gozoFeriasFinal;
	private Date inicioPeriodoAquisitivo;
	private Date fimPeriodoAquisitivo;
	private Date vencFerias;
	private Date pagFerias;
	private Short aVencer;
	private PrevisaoFerias previsao;
	private Double diasGozados;
	
	// aVencer and diasGozados start at 0 so a new item has values before any setter runs;
	// diasGozados maps to a non-null column, and aVencer's column allows null.
	public ItemPrevisaoFerias() 
	{
		aVencer = 0;
		diasGozados = 0d;
	}
	
	@Id
	@Column(name = "ID_ITEM_PROVISAO_FERIAS", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_PREVISAO_FERIAS")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador()
	{
		return identificador;
	}
	public void setIdentificador(Long identificador)
	{
		this.identificador = identificador;
	}
	
	// Lazy fetch: the collaborator may be an uninitialized proxy. The finder entries on this
	// getter name dotted paths under colaborador, while those on the plain date getters name the
	// property itself.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "id_colaborador")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "colaborador.pessoa.nome", name = "Nome", length = 60),
			@QueryFieldFinder(field = "colaborador.dataAdmissao", name = "Dt Admissão", length = 60) })
	@DinamycReportMethods(name = "Colaborador")
	@ForeignKey(name = "FK_ITEM_PREV_FERIAS_COL")
	public Colaborador getColaborador()
	{
		return colaborador;
	}
	public void setColaborador(Colaborador colaborador)
	{
		this.colaborador = colaborador;
	}
	
	// TemporalType.DATE keeps only the calendar day; any time of day set on the Date is not
	// stored.
	@Temporal(TemporalType.DATE)
	@Column(name = "gozo_ferias_inicial")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "gozoFeriasInicial", name = "Ferias Inicio") })
	@DinamycReportMethods(name = "Gozo Ferias Inicial")
	public Date getGozoFeriasInicial()
	{
		return gozoFeriasInicial;
	}
	// Stores the caller's Date object itself, so later changes to that object also change this
	// item; no setter checks that the initial date precedes the final one.
	public void setGozoFeriasInicial(Date gozoFeriasInicial)
	{
		this.gozoFeriasInicial = gozoFeriasInicial;
	}
	
	@Temporal(TemporalType.DATE)
	@Column(name = "gozo_ferias_final")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "gozoFeriasFinal", name = "Ferias Final") })
	@DinamycReportMethods(name = "Gozo Ferias Final")
	public Date getGozoFeriasFinal()
	{
		return gozoFeriasFinal;
	}
	public void setGozoFeriasFinal(Date gozoFeriasFinal)
	{
		this.gozoFeriasFinal = gozoFeriasFinal;
	}
	
	@Temporal(TemporalType.DATE)
	@Column(name = "inicio_periodo_aquisitivo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "inicioPeriodoAquisitivo", name = "Periodo Inicio") })
	@DinamycReportMethods(name = "Periodo Inicio")
	public Date getInicioPeriodoAquisitivo()
	{
		return inicioPeriodoAquisitivo;
	}
	public void setInicioPeriodoAquisitivo(Date inicioPeriodoAquisitivo)
	{
		this.inicioPeriodoAquisitivo = inicioPeriodoAquisitivo;
	}
	
	@Temporal(TemporalType.DATE)
	@Column(name = "fim_periodo_aquisitivo")	
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "fimPeriodoAquisitivo", name = "Periodo Final") })
	@DinamycReportMethods(name = "Fim Periodo Aquisitivo")
	public Date getFimPeriodoAquisitivo()
	{
		return fimPeriodoAquisitivo;
	}
	public void setFimPeriodoAquisitivo(Date fimPeriodoAquisitivo)
	{
		this.fimPeriodoAquisitivo = fimPeriodoAquisitivo;
	}
	
	@Temporal(TemporalType.DATE)
	@Column(name = "vencimento_ferias")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "vencFerias", name = "Vencimento") })
	@DinamycReportMethods(name = "Vencimento Ferias")
	public Date getVencFerias()
	{
		return vencFerias;
	}
	public void setVencFerias(Date vencFerias)
	{
		this.vencFerias = vencFerias;
	}
	
	@Temporal(TemporalType.DATE)
	@Column(name = "pagamento_ferias")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "pagFerias", name = "PPagar Ate") })
	@DinamycReportMethods(name = "Pagamento Ferias")
	public Date getPagFerias()
	{
		return pagFerias;
	}
	public void setPagFerias(Date pagFerias)
	{
		this.pagFerias = pagFerias;
	}
	
	// Short defaulting to 0; only this column carries no finder or report annotation besides
	// previsao and diasGozados.
	@Column(name = "ferias_a_vencer")
	public Short getaVencer()
	{
		return aVencer;
	}
	public void setaVencer(Short aVencer)
	{
		this.aVencer = aVencer;
	}
	
	@Override
	public boolean equals(Object other)
	{
		// instanceof is false for null, so equals(null) returns false; subclasses such as lazy
		// proxies pass the check.
		if (!(other instanceof ItemPrevisaoFerias)) {
			return false;
		}
		ItemPrevisaoFerias castOther = (ItemPrevisaoFerias) other;
		// Compares through getIdentificador rather than the field, so a proxy is compared by its
		// identifier; two unsaved items, both with a null id, compare equal.
		return new EqualsBuilder().append(this.getIdentificador(),castOther.getIdentificador()).isEquals();
	}
	
	@Override
	public int hashCode() 
	{
		// HashCodeBuilder starts at 17 with multiplier 37: a null id gives 17 * 37 = 629, and id 5
		// gives 629 + 5 = 634, so the hash changes when persist assigns the id.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	// Lazy link to the parent forecast; as the owning many-to-one, the value set here fills
	// id_previsao.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PrevisaoFerias.class)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "previsao.periodo", name = "Periodo Apurado", length = 60) })
	@JoinColumn(name = "id_previsao")
	@ForeignKey(name = "FK_ITEM_PREV_FERIAS_PREV")
	public PrevisaoFerias getPrevisao() 
	{
		return previsao;
	}
	public void setPrevisao(PrevisaoFerias previsao) 
	{
		this.previsao = previsao;
	}
	
	// Non-null column, with the constructor's 0 as the starting value; fractional days are kept
	// since the type is Double.
	@Column(name = "dias_gozados", scale = 15, precision = 4, nullable = false)
	public Double getDiasGozados()
	{
		return diasGozados;
	}
	public void setDiasGozados(Double diasGozados)
	{
		this.diasGozados = diasGozados;
	}
}
