/*
 * Maps one row of CONF_PLAN_EXC_EVENTOS_IT as a Hibernate entity through its getters. Each row
 * belongs to one ConfPlanilhaExcelEventos through a lazily loaded many-to-one, and this side holds
 * the foreign key column. A row carries two separate strings, key and chave, four integers (linha,
 * coluna, saltoLinha, saltoColuna) and a short utilizar. The class overrides neither equals nor
 * hashCode, so two instances are equal only when they are the same object.
 */
package selverio.model.vo;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "CONF_PLAN_EXC_EVENTOS_IT")
@DinamycReportClass(name = "Configuracao Planilha Excel Evento Item")
public class ConfPlanilhaExcelEventosItem implements Serializable {

	private Long identificador;
	private String key;
	/**
	 * These zero defaults hold only for objects built with new. When Hibernate loads a row it
	 * calls the setters, so a null column yields a null Integer or Short. Callers that unbox these
	 * values must check for null.
	 */
	private Integer linha = 0;
	private Integer coluna = 0;
	private Integer saltoLinha = 0;	
	private Integer saltoColuna = 0;	
	private Short utilizar	= 0;

	
	
	private ConfPlanilhaExcelEventos confPlanilhaExcelEventos;
	private String chave;

	/**
	 * Hibernate calls this no-argument constructor to create instances for loaded rows. The field
	 * initializers still apply, so the numeric fields start at zero.
	 */
	public ConfPlanilhaExcelEventosItem() {
	}

	/**
	 * Sets only key. The owner and chave stay null, and the numeric fields keep their zero
	 * defaults.
	 */
	public ConfPlanilhaExcelEventosItem(String key) {
		this();
		this.key = key;
	}

	@Id
	@Column(name = "ID_CONF_PLAN_EXC_EVENTOS_IT")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CONF_PLAN_EXC_EVENTOS_IT")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Idendetificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "key", length = 100)	
	@DinamycReportMethods(name = "key")
	public String getKey() {
		return this.key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	@Column(name = "linha")
	@DinamycReportMethods(name = "Linha")
	public Integer getLinha() {
		return this.linha;
	}

	public void setLinha(Integer linha) {
		this.linha = linha;
	}

	@Column(name = "coluna")
	@DinamycReportMethods(name = "Coluna")
	public Integer getColuna() {
		return this.coluna;
	}

	public void setColuna(Integer coluna) {
		this.coluna = coluna;
	}
	
	@Column(name = "salto_linha")
	@DinamycReportMethods(name = "Salto Linha")
	public Integer getSaltoLinha() {
		return this.saltoLinha;
	}

	public void setSaltoLinha(Integer salto) {
		this.saltoLinha = salto;
	}

	/**
	 * This side owns the ID_conf_plan_exc_eventos column, so setting this property is what links
	 * the item to its parent when saved. Adding the item to the parent's list alone does not. With
	 * LAZY fetch the getter may return an uninitialized proxy, which can be read only while its
	 * session is open.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_conf_plan_exc_eventos")
	@DinamycReportMethods(name = "Conf.Planilha Excel Eventos")
	@ForeignKey(name="FK_conf_plan_ex_evt_conf_plan")
	public ConfPlanilhaExcelEventos getConfPlanilhaExcelEventos() {
		return confPlanilhaExcelEventos;
	}

	public void setConfPlanilhaExcelEventos(ConfPlanilhaExcelEventos confPlanilhaExcelEventos) {
		this.confPlanilhaExcelEventos = confPlanilhaExcelEventos;
	}

	@Column(name = "utilizar")
	@DinamycReportMethods(name = "Utilizar")
	public Short getUtilizar() {
		return this.utilizar;
	}

	public void setUtilizar(Short Utilizar) {
		this.utilizar = Utilizar;
	}

	@Column(name = "salto_coluna")
	@DinamycReportMethods(name = "Salto Coluna")	
	public Integer getSaltoColuna() {
		return saltoColuna;
	}

	public void setSaltoColuna(Integer saltoColuna) {
		this.saltoColuna = saltoColuna;
	}
	

	/**
	 * Mapped to its own CHAVE column, separate from key. This getter carries a QueryFieldsFinder
	 * annotation and getKey does not, so only chave is listed as a query field.
	 */
	@Column(name = "CHAVE", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "chave", name = "Chave") })
	@DinamycReportMethods(name = "Chave")
	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}

}
