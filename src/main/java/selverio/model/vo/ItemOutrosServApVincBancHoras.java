/*
 * Maps the amount of banked hours drawn from one hour-bank sale by one linked other-services line.
 * Each row holds two foreign keys, one to that line and one to the hour-bank sale, plus the hours
 * used. The line's bancoHoras list is mapped by this row's itemOutrosServicos field, so this row
 * writes that link.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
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

/**
 * The class defines no equals or hashCode, so instances compare by object identity even after they
 * are saved.
 */
@Entity
@Table(name = "ITEM_OUT_SERV_AP_VINC_B_HRS")
@QueryClassFinder(name = "Outros servicos - Banco de Horas")
@DinamycReportClass(name = "Outros Servicos - Banco de Horas")
public class ItemOutrosServApVincBancHoras implements Serializable {

	private Long identificador;
	private ItemOutrosServicosApuracaoVinc itemOutrosServicos;
	private VendaServicosTouchBancoHoras vendaServBancoHoras;
	/**
	 * Starts at 0.0 so a new row satisfies the non-null horas_utilizadas column without an
	 * explicit set.
	 */
	private Double horasUtilizadas = 0.0d;

	@Id
	@Column(name = "ID_ITEM_OUT_SERV_AP_VINC_B_HRS", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ID_ITEM_OUT_SERV_AP_VINC_B")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Identificador", field = "identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * This is the owning side of the parent line's bancoHoras list: setting this field writes the
	 * foreign key, while adding the row only to the list does not. Without a fetch attribute, JPA
	 * loads it eagerly.
	 */
	@ManyToOne
	@JoinColumn(name = "id_item_outros_servicos_ap_vinc")
	@DinamycReportMethods(name = "Outros Servicos Apuracao")
	@ForeignKey(name = "FK_ITEM_OUT_SERV_AP_VINC_HRS_IT")
	public ItemOutrosServicosApuracaoVinc getItemOutrosServicos() {
		return itemOutrosServicos;
	}

	public void setItemOutrosServicos(ItemOutrosServicosApuracaoVinc itemOutrosServicos) {
		this.itemOutrosServicos = itemOutrosServicos;
	}

	/**
	 * Also eager by JPA default. The row is saved with a null column here if no sale is set, since
	 * the join column is not marked non-null.
	 */
	@ManyToOne
	@JoinColumn(name = "id_venda_serv_banco_horas")
	@DinamycReportMethods(name = "Venda Servicos - Banco de horas")
	@ForeignKey(name = "FK_ITEM_OUT_SERV_AP_VINC_HRS_VS")
	public VendaServicosTouchBancoHoras getVendaServBancoHoras() {
		return vendaServBancoHoras;
	}

	public void setVendaServBancoHoras(VendaServicosTouchBancoHoras vendaServBancoHoras) {
		this.vendaServBancoHoras = vendaServBancoHoras;
	}

	@Column(name = "horas_utilizadas", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Horas utilizadas")
	public Double getHorasUtilizadas() {
		return horasUtilizadas;
	}

	public void setHorasUtilizadas(Double horasUtilizadas) {
		this.horasUtilizadas = horasUtilizadas;
	}

}
