/*
 * Records, per asset, when its last maintenance happened and with what value, together with an
 * accumulated value, a lock state and a numeroColetaGerada counter, optionally under a maintenance
 * plan. The constructor zeroes the counters and the lock, so new rows start unlocked with nothing
 * accumulated. The required registration date, enterprise and last-maintenance timestamp must be
 * supplied before saving. Equality and hashing follow the linked asset rather than the generated
 * id.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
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
@Table(name = "ATIVO_DATA_ULT_MANUTENCAO")
@QueryClassFinder(name = "Ativo Data Inicial")
@DinamycReportClass(name = "Ativo Data Inicial")
public class AtivoDataUltimaManutencao implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Empresa empresa;
	private Equipamento ativo;
	/**
	 * This is a Timestamp with no temporal type, so it keeps the time of day, unlike dataCadastro,
	 * which is stored as a date only.
	 */
	private Timestamp dataUltimaManutencao;
	private Integer valorUltimaManutencao;
	/**
	 * Mapped to column TRAVADO. Its report label gives 0 as unlocked, 1 as locked, and 2 as locked
	 * with an OS already generated, which can no longer be removed.
	 */
	private Short lock;
	private PlanoManutencaoAtivo planoManutencaoAtivo;
	private Integer valorAcumulado;
	private Long numeroColetaGerada;

	/**
	 * Starts valorUltimaManutencao, valorAcumulado and numeroColetaGerada at zero and the lock at
	 * 0. Dates and links stay null.
	 */
	public AtivoDataUltimaManutencao() {
		valorUltimaManutencao = 0;
		this.lock = (short) 0;
		this.valorAcumulado = 0;
		this.numeroColetaGerada = 0L;
	}

	@Id
	@Column(name = "ID_ATIVO_DATA_ULT_MANUTENCAO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ATIVO_DATA_ULT_MANUTENCAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The column is not null and the constructor does not set it, so the caller must assign a
	 * registration date before the insert.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_ativo_dt_ult_man_emp")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ATIVO")
	@DinamycReportMethods(name = "Ativo")
	@ForeignKey(name = "FK_ativo_dt_ult_man_ativo")
	public Equipamento getAtivo() {
		return ativo;
	}

	public void setAtivo(Equipamento ativo) {
		this.ativo = ativo;
	}

	/**
	 * The column is not null and the constructor does not set it either, so this timestamp must
	 * also be assigned before the insert.
	 */
	@Column(name = "DATA_ULTIMA_MANUTENCAO", nullable = false)
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataUltimaManutencao() {
		return dataUltimaManutencao;
	}

	public void setDataUltimaManutencao(Timestamp dataUltimaManutencao) {
		this.dataUltimaManutencao = dataUltimaManutencao;
	}

	@Column(name = "VALOR_ULTIMA_MANUTENCAO")
	@DinamycReportMethods(name = "Valor Ultima Manutencao")
	public Integer getValorUltimaManutencao() {
		return valorUltimaManutencao;
	}

	public void setValorUltimaManutencao(Integer valorUltimaManutencao) {
		this.valorUltimaManutencao = valorUltimaManutencao;
	}

	@Column(name = "TRAVADO")
	@DinamycReportMethods(name = "Travado (0-Não/1-Sim/2-Sim e já gerado OS, impossível remover)")
	public Short getLock() {
		return lock;
	}

	public void setLock(Short lock) {
		this.lock = lock;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_MANUTENCAO_ATIVO")
	@DinamycReportMethods(name = "Ativo")
	@ForeignKey(name = "FK_ativo_dt_ult_man_pl_man_at")
	public PlanoManutencaoAtivo getPlanoManutencaoAtivo() {
		return planoManutencaoAtivo;
	}

	public void setPlanoManutencaoAtivo(PlanoManutencaoAtivo planoManutencaoAtivo) {
		this.planoManutencaoAtivo = planoManutencaoAtivo;
	}

	@Column(name = "VALOR_ACUMULADO")
	@DinamycReportMethods(name = "Valor Acumulado")
	public Integer getValorAcumulado() {
		return valorAcumulado;
	}

	public void setValorAcumulado(Integer valorAcumulado) {
		this.valorAcumulado = valorAcumulado;
	}

	@Column(name = "NUMERO_COLETA_GERADA")
	@DinamycReportMethods(name = "Valor Acumulado")
	public Long getNumeroColetaGerada() {
		return numeroColetaGerada;
	}

	public void setNumeroColetaGerada(Long numeroColetaGerada) {
		this.numeroColetaGerada = numeroColetaGerada;
	}

	/**
	 * Returns the linked asset's name, so ativo must be set. Because ativo is lazy, this call also
	 * loads the proxy and needs an open session.
	 */
	@Override
	public String toString() {
		return this.ativo.getNome();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof AtivoDataUltimaManutencao))
			return false;
		AtivoDataUltimaManutencao castOther = (AtivoDataUltimaManutencao) other;
		// Equality compares the asset, not the id, so rows for the same asset under different
		// plans are equal. hashCode uses the asset as well.
		return new EqualsBuilder().append(this.ativo, castOther.getAtivo()).isEquals();
	}

	/**
	 * Hashes the asset reference to match equals. Rows with no asset all share the hash of null
	 * and also compare equal to each other.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getAtivo()).toHashCode();
	}

}
