/*
 * Persists one entry of a spreadsheet configuration: key and chave strings, a linha/coluna/salto
 * integer triple and a utilizar value. Each entry is attached to its ConfPlanilhaExcelCotCompra
 * through column ID_conf_plan_exc_cot_compra. This side owns that foreign key, so the parent's
 * cascading list writes the link only when each item's parent reference is set. The class
 * overrides neither equals nor hashCode, so list operations such as remove on the parent's
 * itensConf match only the same instance.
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
@Table(name = "CONF_PLAN_EXC_COT_COMP_IT")
@DinamycReportClass(name = "Configuracao Planilha Excel Item")
public class ConfPlanilhaExcelCotCompraItem implements Serializable {

	private Long identificador;
	private String key;
	/**
	 * The numeric fields start at 0 rather than null, so an item saved without setting them stores
	 * zeros.
	 */
	private Integer linha = 0;
	private Integer coluna = 0;
	private Integer salto = 0;
	private Short utilizar = 0;
	private ConfPlanilhaExcelCotCompra confPlanilhaExcelCotCompra;
	private String chave;

	public ConfPlanilhaExcelCotCompraItem() {
	}

	/**
	 * Runs the no-argument constructor first and then sets only key; every other field keeps its
	 * default (0 for the numbers, null for chave and the parent).
	 */
	public ConfPlanilhaExcelCotCompraItem(String key) {
		this();
		this.key = key;
	}

	@Id
	@Column(name = "ID_CONF_PLAN_EXC_COT_COMP_IT")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CONF_PLAN_EXC_COT_COMP_IT")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Idendetificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Stored in column "key" with up to 100 characters, separate from the 255-character CHAVE
	 * column below; setting one leaves the other unchanged.
	 */
	@Column(name = "key", length = 100)
	@DinamycReportMethods(name = "key")
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	@Column(name = "linha")
	@DinamycReportMethods(name = "Linha")
	public Integer getLinha() {
		return linha;
	}

	public void setLinha(Integer linha) {
		this.linha = linha;
	}

	@Column(name = "coluna")
	@DinamycReportMethods(name = "Coluna")
	public Integer getColuna() {
		return coluna;
	}

	public void setColuna(Integer pos) {
		this.coluna = pos;
	}

	@Column(name = "salto")
	@DinamycReportMethods(name = "Salto")
	public Integer getSalto() {
		return salto;
	}

	public void setSalto(Integer i) {
		this.salto = i;
	}

	/**
	 * Lazy many-to-one: the parent is fetched on first access, which needs an open session, and
	 * the value set here is what fills ID_conf_plan_exc_cot_compra.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_conf_plan_exc_cot_compra")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_conf_plan_ex_cot_conf_pl_ex")
	public ConfPlanilhaExcelCotCompra getConfPlanilhaExcelCotCompra() {
		return confPlanilhaExcelCotCompra;
	}

	public void setConfPlanilhaExcelCotCompra(ConfPlanilhaExcelCotCompra confPlanilhaExcelCotCompra) {
		this.confPlanilhaExcelCotCompra = confPlanilhaExcelCotCompra;
	}

	/**
	 * A Short that starts at 0; nothing in this class limits it to particular values.
	 */
	@Column(name = "utilizar")
	@DinamycReportMethods(name = "Utilizar")
	public Short getUtilizar() {
		return utilizar;
	}

	public void setUtilizar(Short utilizar) {
		this.utilizar = utilizar;
	}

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
