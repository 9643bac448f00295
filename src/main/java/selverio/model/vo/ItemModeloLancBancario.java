/*
 * Maps one item of a bank posting model to the ITEM_MODELO_LANC_BANCARIO table as a JPA entity,
 * with a mapping annotation on each getter, so the provider reads and writes state through the
 * accessors. An item holds three Short flags, each starting at 0, and links to a HistoricoPadrao,
 * a PlanoConta and a PlanoContaGerencial. Each mapped getter also carries a display label through
 * @DinamycReportMethods. Identity for equals and hashCode rests on the generated identifier alone.
 */
package selverio.model.vo;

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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ITEM_MODELO_LANC_BANCARIO")
@DinamycReportClass(name = "Item Modelo Lanc. Bancario")
public class ItemModeloLancBancario implements Serializable {

	/**
	 * Null until persist, when it is filled from the generator named sequence, which is backed by
	 * GEN_ITEM_MODELO_LANC_BANCARIO; equals and hashCode read only this value.
	 */
	private Long identificador;

	/**
	 * Starts at 0 so the non-nullable DEV_CRED column gets a value even when the setter is never
	 * called; buscarTitulo does the same for BUSCA_TITULO.
	 */
	private Short debCred = 0;

	private HistoricoPadrao historicoPadrao;
	
	private Short buscarTitulo=0;
	
	private PlanoConta planoConta;

	private PlanoContaGerencial planoContaGerencial;
	
	/**
	 * Also starts at 0, although CONTRA_PARTIDA accepts null, so only an explicit
	 * setContraPartida(null) stores a null.
	 */
	private Short contraPartida = 0;
	
	@Column(name = "BUSCA_TITULO", nullable = false)
	@DinamycReportMethods(name = "Buscar Titulo")
	public Short getBuscarTitulo() {
		return buscarTitulo;
	}

	@Column(name = "DEV_CRED", nullable = false)
	@DinamycReportMethods(name = "Deb./Cred.")
	public Short getDebCred() {
		return debCred;
	}

	/**
	 * LAZY, so the HistoricoPadrao row is read only when the association is first touched, which
	 * needs the persistence session to still be open; getPlanoConta behaves the same way.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = HistoricoPadrao.class)
	@JoinColumn(name = "ID_HISTORICO_PADRAO")
	@DinamycReportMethods(name = "Historico Padrao")
	@ForeignKey(name = "FK_ITEM_MOD_LANC_BANC_HIST")
	public HistoricoPadrao getHistoricoPadrao() {
		return historicoPadrao;
	}	

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "ID_PLANO_CONTA")
	@DinamycReportMethods(name = "Plano Conta")
	@ForeignKey(name = "FK_ITEM_MOD_LANC_BANC_PC")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}

	@Id
	@Column(name = "ID_ITEM_MODELO_LANC_BANCARIO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_MODELO_LANC_BANCARIO")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setBuscarTitulo(Short buscarTitulo) {
		this.buscarTitulo = buscarTitulo;
	}

	public void setDebCred(Short debCred) {
		this.debCred = debCred;
	}

	public void setHistoricoPadrao(HistoricoPadrao historicoPadrao) {
		this.historicoPadrao = historicoPadrao;
	}
	
	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}
	
	@Column(name = "CONTRA_PARTIDA", nullable = true)
	@DinamycReportMethods(name = "Contra Partida")
	public Short getContraPartida() {
		return contraPartida;
	}

	public void setContraPartida(Short contraPartida) {
		this.contraPartida = contraPartida;
	}

	/**
	 * Hashes the identifier alone, so every unsaved item hashes to 0, and two items whose ids are
	 * equal always hash alike, as equals requires.
	 */
	public int hashCode() {
		int hash = 0;
		hash += (identificador != null ? identificador.hashCode() : 0);
		return hash;
	}

	/**
	 * Equality is by identifier only; an item whose argument has no id is equal only to itself,
	 * so unsaved items are matched in collections by reference.
	 */
	public boolean equals(Object object) {
		if (!(object instanceof ItemModeloLancBancario)) {
			return false;
		}
		ItemModeloLancBancario castOther = (ItemModeloLancBancario) object;

		if (castOther.getIdentificador() == null)
			return this == castOther;

		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();

	}

	public String toString() {
		return "selverio.model.vo.ItemModeloLancBancario[id=" + identificador + "]";
	}

	@ManyToOne
	@JoinColumn(name = "id_plano_conta_gerencial")
	@DinamycReportMethods(name = "Plano Conta Gerencial")
	@ForeignKey(name="FK_ITEM_MOD_LANC_BANC_PC_GER")
	public PlanoContaGerencial getPlanoContaGerencial() {
		return planoContaGerencial;
	}

	public void setPlanoContaGerencial(PlanoContaGerencial planoContaGerencial) {
		this.planoContaGerencial = planoContaGerencial;
	}

}
