/*
 * Persists one pair of values, valor and valorInicial, for a MedidaConsumoAtivo within an
 * AnaliseCustoProd. Both references are many-to-one joins without cascade, so the referenced
 * entities must be persistent before this row is flushed. Property access applies because @Id is
 * on the getter. Without equals or hashCode, instances compare by identity.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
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
@Table(name = "analise_custo_med_cons_ativ")
@DinamycReportClass(name = "Analise Custo Media Consumo Ativo")
public class AnaliseCustoMedConsAtivo implements Serializable {

	private Long identificador;
	private MedidaConsumoAtivo medidaConsumoAtivo;
	/**
	 * Both values start at 0, so a new object has values for these non-null columns. They are
	 * independent, so changing valor leaves valorInicial as it was.
	 */
	private Double valor = 0d;
	private Double valorInicial = 0d;
	private AnaliseCustoProd analiseCustoProd;

	@Id
	@Column(name = "ID_analise_custo_med_cons_ativ", nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_analise_custo_med_cons_ativ")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador"), })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The join is nullable by default, so as far as this mapping goes a row can exist without a
	 * MedidaConsumoAtivo.
	 */
	@ManyToOne
	@JoinColumn(name = "id_medida_consumo_ativo")
	@DinamycReportMethods(name = "Medida Consumo Ativo")
	@ForeignKey(name = "FK_ANA_C_MED_CONS_AT_MED_CONS_A")
	public MedidaConsumoAtivo getMedidaConsumoAtivo() {
		return medidaConsumoAtivo;
	}

	public void setMedidaConsumoAtivo(MedidaConsumoAtivo medidaConsumoAtivo) {
		this.medidaConsumoAtivo = medidaConsumoAtivo;
	}

	@Column(name = "valor", nullable = false, precision = 2, scale = 15)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	/**
	 * Several entities in this package join to AnaliseCustoProd through a column named
	 * id_analise_custo_prod, each from its own table.
	 */
	@ManyToOne
	@JoinColumn(name = "id_analise_custo_prod")
	@DinamycReportMethods(name = "Analise Custo Producao")
	@ForeignKey(name = "FK_ANA_C_MED_CONS_AT_ANA_CUSTO")
	public AnaliseCustoProd getAnaliseCustoProd() {
		return analiseCustoProd;
	}

	public void setAnaliseCustoProd(AnaliseCustoProd analiseCustoProd) {
		this.analiseCustoProd = analiseCustoProd;
	}

	@Column(name = "valor_inicial", nullable = false, precision = 2, scale = 15)
	@DinamycReportMethods(name = "Valor Inicial")
	public Double getValorInicial() {
		return valorInicial;
	}

	public void setValorInicial(Double valorInicial) {
		this.valorInicial = valorInicial;
	}

}
