/*
 * Persists one line of a ControleValeTransporte: a link to a Colaborador, a link to the parent
 * control record, the voucher quantities per day and per month, the voucher value and the quantity
 * to deduct. The mapping annotations sit on the getters, so JPA uses property access and reads and
 * writes state through these getter and setter pairs. Any logic added to them therefore runs on
 * every load and flush. Both associations are lazy, and equality is object identity because equals
 * and hashCode are not overridden.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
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
@Table(name = "item_controle_vale_transportes")
@QueryClassFinder(name="Item Controle Vale Transportes")
@DinamycReportClass(name="Item Controle Vale Transportes")
public class ItemControleValeTransporte implements Serializable {

	private Long identificador;
	private Colaborador colaborador;
	private ControleValeTransporte valeTransportes;	
	/**
	 * The numeric fields start at 0, so a new line saves zeros rather than nulls; two of these
	 * columns are mapped as non-null, and passing null to their setters gives up that default.
	 */
	private Double qtdadeValeDia = 0D;
	private Double qtdadeValeMes = 0D;
	private Double vlrVales = 0D;
	private Double qtdadeDescontar = 0D;
	
	/**
	 * The identifier is drawn from the GEN_ITEM_CONTROLE_VALE sequence when the entity is
	 * persisted, so it is null on a new instance until then.
	 */
	@Id
	@Column(name = "ID_ITEM_VALE_TRANSPORTES", unique=true, nullable=false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_CONTROLE_VALE")
	@QueryFieldsFinder (fields = {
			@QueryFieldFinder(field="identificador", name ="Identificador")
	})
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@JoinColumn(name="id_colaborador")
	@ManyToOne(fetch=FetchType.LAZY, targetEntity=Colaborador.class)
	@DinamycReportMethods(name="Colaborador")
	@ForeignKey(name = "FK_ITEM_CONTROLE_VALE_TRANSPORT")
	public Colaborador getColaborador() {
		return colaborador;
	}
	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}
	
	@JoinColumn(name="id_controle_vale_transportes")
	@ManyToOne(fetch=FetchType.LAZY, targetEntity=ControleValeTransporte.class)
	@DinamycReportMethods(name="Controle Vale Transportes")
	@ForeignKey(name="FK_ITEM_CONTROLE_VALE_TRANS")
	public ControleValeTransporte getValeTransportes() {
		return valeTransportes;
	}
	public void setValeTransportes(ControleValeTransporte valeTransportes) {
		this.valeTransportes = valeTransportes;
	}
	
	@Column(name="qtdade_vale_dia",precision=2,scale=15)
	@DinamycReportMethods(name="Qtdade Vales")
	public Double getQtdadeValeDia() {
		return qtdadeValeDia;
	}
	/**
	 * The parameter name differs from the field, but this setter writes the per-day quantity that
	 * getQtdadeValeDia returns and that maps to qtdade_vale_dia.
	 */
	public void setQtdadeValeDia(Double qtdadeVale) {
		this.qtdadeValeDia = qtdadeVale;
	}
	
	@Column(name="vlr_vales",precision=2,scale=15)
	@DinamycReportMethods(name="Vlr vales")
	public Double getVlrVales() {
		return vlrVales;
	}
	public void setVlrVales(Double vlrVales) {
		this.vlrVales = vlrVales;
	}
	
	
	@Column(name="qtdade_Descontar",precision=2,scale=15, nullable=false)
	@DinamycReportMethods(name="Qtdade Descontar")
	public Double getQtdadeDescontar() {
		return qtdadeDescontar;
	}
	public void setQtdadeDescontar(Double qtdadeDescontar) {
		this.qtdadeDescontar = qtdadeDescontar;
	}
	
	public ItemControleValeTransporte() {}
	
	@Column(name="qtdade_vale_mes",precision=4,scale=15, nullable=false)
	@DinamycReportMethods(name="Qtdade Vale Mês")
	public Double getQtdadeValeMes() {
		return qtdadeValeMes;
	}
	public void setQtdadeValeMes(Double qtdadeValeMes) {
		this.qtdadeValeMes = qtdadeValeMes;
	}
}
