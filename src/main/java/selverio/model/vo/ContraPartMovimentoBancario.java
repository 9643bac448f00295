/*
 * Maps one counterpart line of a bank movement onto the CONTRA_PART_MOVIMENTO_BANCARIO table, with
 * the JPA mappings placed on the getters, so Hibernate reads and writes state through these
 * accessors. Each row joins to a PlanoConta, a BorderoTitulos, a HistoricoPadrao, a
 * PlanoContaGerencial and its owning MovimentoBancario, and it owns one LancamentoCtbGerencial
 * whose persistence cascades from this row. The DinamycReport annotations give the class and its
 * getters the labels that the reporting feature shows. Equality and hashing rest only on the
 * sequence-generated identifier.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "CONTRA_PART_MOVIMENTO_BANCARIO")
@DinamycReportClass(name = "Contra Part. Movimento Bancário")
public class ContraPartMovimentoBancario implements Serializable {

	private static final long serialVersionUID = 1L;
	private Long identificador;
	private PlanoConta planoConta;
	private Short debCred;
	private BorderoTitulos bordero;
	private Double valor;
	private String historico;
	private HistoricoPadrao historicoPadrao;
	/**
	 * Starts at 0 because BUSCA_TITULO is declared not nullable, so a new row can be inserted
	 * without setting it.
	 */
	private Short buscaTitulos = (short) 0;
	private PlanoContaGerencial planoContaGerencial;
	private LancamentoCtbGerencial lancamentoCtbGerencial;
	private Short contraPartidaGeradaModeloLancamentoBancario;
	private MovimentoBancario movimentoBancario;
	
	/**
	 * Presets deb_cred and VALOR to zero because both columns are declared not nullable, so a
	 * freshly built instance can be persisted without setting them; the nullable contra-partida
	 * flag also starts at 0.
	 */
	public ContraPartMovimentoBancario() {
		debCred = (short) 0;
		valor = 0.0;
		contraPartidaGeradaModeloLancamentoBancario = (short) 0;
	}

	/**
	 * Stays null until Hibernate assigns a value from the GEN_contra_part_bc sequence when the
	 * instance is persisted.
	 */
	@Id
	@Column(name = "id_contra_part_bc", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_contra_part_bc")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	@Column(name = "deb_cred", nullable = false)
	@DinamycReportMethods(name = "Deb/Cred")
	public Short getDebCred() {
		return debCred;
	}

	@DinamycReportMethods(name = "Histórico")
	@Column(name = "HISTORICO", length = 500)
	public String getHistorico() {
		return historico;
	}

	@ManyToOne(targetEntity = HistoricoPadrao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_HISTORICO_PADRAO")
	@DinamycReportMethods(name = "Histórico Padrão")
	@ForeignKey(name = "FK_cont_part_m_hist_padrao")
	public HistoricoPadrao getHistoricoPadrao() {
		return historicoPadrao;
	}

	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA")
	@DinamycReportMethods(name = "Plano Conta")
	@ForeignKey(name = "FK_cont_part_m_plano_conta")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}

	@Column(name = "VALOR", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	@ManyToOne(targetEntity = BorderoTitulos.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_BORDERO")
	@DinamycReportMethods(name = "Bordero")
	@ForeignKey(name = "FK_cont_part_m_bordero")
	public BorderoTitulos getBordero() {
		return bordero;
	}

	@Column(name = "BUSCA_TITULO", nullable = false)
	@DinamycReportMethods(name = "Busca Títulos")
	public Short getBuscaTitulos() {
		return buscaTitulos;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setDebCred(Short debCred) {
		this.debCred = debCred;
	}

	public void setHistorico(String historico) {
		this.historico = historico;
	}

	public void setHistoricoPadrao(HistoricoPadrao historicoPadrao) {
		this.historicoPadrao = historicoPadrao;
	}

	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public void setBordero(BorderoTitulos bordero) {
		this.bordero = bordero;
	}

	public void setBuscaTitulos(Short buscaTitulos) {
		this.buscaTitulos = buscaTitulos;
	}

	/**
	 * Uses only the identifier's hash, or 0 while it is null, so the hash changes when the row is
	 * saved; an instance put in a hash-based collection before saving is not found there
	 * afterwards.
	 */
	@Override
	public int hashCode() {
		int hash = 0;
		hash += (identificador != null ? identificador.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object) {
		// Identity is checked first, so an unsaved instance still equals itself.
		if (this == object) {
			return true;
		}
		// Uses instanceof, so a subclass of this entity, such as a lazy-loading proxy, can compare
		// equal to a loaded instance.
		if (!(object instanceof ContraPartMovimentoBancario)) {
			return false;
		}
		ContraPartMovimentoBancario castOther = (ContraPartMovimentoBancario) object;

		// Only a persisted row can be equal to another object. An instance with a null identifier is
		// equal only to itself.
		if (castOther.getIdentificador() == null)
			return false;

		// Ids are read through the getter, which works on proxies whose fields are unset; if this
		// instance's id is null here, the result is false.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public String toString() {
		return "selverio.model.vo.ContraPartMovimentoBancario[id=" + identificador + "]";
	}

	@Transient
	public Long getChavePrimaria() {
		return this.identificador;
	}

	/**
	 * Cascade ALL saves, merges and deletes the linked LancamentoCtbGerencial together with this
	 * row, and the one-to-one loads eagerly because no fetch type is given.
	 */
	@OneToOne(targetEntity = LancamentoCtbGerencial.class, optional = true, cascade = { CascadeType.ALL })
	@Cascade(org.hibernate.annotations.CascadeType.ALL)
	@JoinColumn(name = "ID_LANCAMENTO_CTB_GERENCIAL")
	@DinamycReportMethods(name = "Lançamento Ctb Gerencial")
	@ForeignKey(name = "FK_cont_part_m_lanc_ger")
	public LancamentoCtbGerencial getLancamentoCtbGerencial() {
		return lancamentoCtbGerencial;
	}
	
	public void setLancamentoCtbGerencial(LancamentoCtbGerencial lancamentoCtbGerencial) {
		this.lancamentoCtbGerencial = lancamentoCtbGerencial;
	}
	
	/**
	 * Without a fetch attribute this many-to-one uses the JPA default and loads eagerly, unlike
	 * the lazy joins above.
	 */
	@ManyToOne
	@JoinColumn(name = "id_plano_conta_gerencial")
	@DinamycReportMethods(name = "Plano de Conta Gerencial")
	@ForeignKey(name = "FK_cont_part_m_pc_ger")
	public PlanoContaGerencial getPlanoContaGerencial() {
		return planoContaGerencial;
	}
	
	public void setPlanoContaGerencial(PlanoContaGerencial planoContaGerencial) {
		this.planoContaGerencial = planoContaGerencial;
	}
	
	/**
	 * Nullable short flag stored in CP_GERADA_MOD_LANC_FINANC; the constructor starts it at 0.
	 */
	@Column(name = "CP_GERADA_MOD_LANC_FINANC")
	@DinamycReportMethods(name = "Contra Partida")
	public Short getContraPartidaGeradaModeloLancamentoBancario() {
		return contraPartidaGeradaModeloLancamentoBancario;
	}
	
	public void setContraPartidaGeradaModeloLancamentoBancario(Short contraPartida) {
		this.contraPartidaGeradaModeloLancamentoBancario = contraPartida;
	}

	/**
	 * This side holds the ID_MOVIMENTO_BANCARIO foreign key, so setting this property is what
	 * links the row to its movement.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = MovimentoBancario.class)
	@JoinColumn(name = "ID_MOVIMENTO_BANCARIO")
	@ForeignKey(name = "FK_CONTRA_PART_MOVIMENTO_BANCAR")
	@DinamycReportMethods(name = "Movimento Bancario")
	public MovimentoBancario getMovimentoBancario() {
		return movimentoBancario;
	}

	public void setMovimentoBancario(MovimentoBancario movimentoBancario) {
		this.movimentoBancario = movimentoBancario;
	}

}
