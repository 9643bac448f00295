/*
 * Maps one exchange line of a points campaign to campanha_pont_vendas_it_tr, tying a GradeCor
 * reference to a quantity and a unit value. Its campanhaPontVendas property owns the
 * id_campanha_pont_vendas foreign key behind the campaign's itensCampanhaTroca list. No equals or
 * hashCode is declared, so instances compare by object identity as inherited from Object.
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
@Table(name = "campanha_pont_vendas_it_tr")
@QueryClassFinder(name = "Campanha Pontuacao Vendas Itens Troca")
@DinamycReportClass(name = "Campanha Pontuacao Vendas Itens Troca")
public class CampanhaPontVendasItemTroca implements Serializable {

	private Long identificador;
	private CampanhaPontVendas campanhaPontVendas;
	private Double quantidade;
	private Double vlrUnitario;
	private GradeCor gradeCor;

	/**
	 * Both columns are non-null, so each starts at 0.0.
	 */
	public CampanhaPontVendasItemTroca(){
		quantidade = 0.0;
		vlrUnitario = 0.0;
	}
	
	@Id
	@Column(name = "ID_campanha_pont_vendas_it_tr", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_campanha_pont_vendas_it_tr")
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="identificador", name = "Identificador")
	})
	@DinamycReportMethods(name = "Id. Produto")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Set this to the parent campaign. Adding the row only to the campaign's list leaves the
	 * foreign key unwritten.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_campanha_pont_vendas")
	@DinamycReportMethods(name = "Campanha pontuacao vendas")
	@ForeignKey(name = "FK_camp_pont_ven_it_tr_camp_v")
	public CampanhaPontVendas getCampanhaPontVendas() {
		return campanhaPontVendas;
	}

	public void setCampanhaPontVendas(CampanhaPontVendas campanhaPontVendas) {
		this.campanhaPontVendas = campanhaPontVendas;
	}

	@Column(name = "quantidade", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Quantidade")
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	@Column(name = "vlr_unitario", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Vlr Unitario")
	public Double getVlrUnitario() {
		return vlrUnitario;
	}

	public void setVlrUnitario(Double vlrUnitario) {
		this.vlrUnitario = vlrUnitario;
	}

	/**
	 * Loaded lazily, so reading its fields outside an open session works only if the reference was
	 * already initialised.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_grade_cor")
	@DinamycReportMethods(name = "Grade Cor")
	@ForeignKey(name = "FK_camp_pont_ven_it_tr_gc")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}	
}
