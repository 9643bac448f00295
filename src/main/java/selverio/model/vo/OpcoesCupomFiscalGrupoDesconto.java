/*
 * Maps one row of opc_cupom_fiscal_grupo_desc as a JPA entity that pairs a Grupo with an
 * OpcoesCupomFiscal and gives them a discount percentage, an update timestamp and an ativo flag.
 * The mapping annotations sit on the getters, so the persistence provider reads and writes the
 * state through each getter/setter pair rather than through the fields directly. No equals or
 * hashCode is declared, so two instances are equal only when they are the same object.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;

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
@Table(name = "opc_cupom_fiscal_grupo_desc")
@DinamycReportClass(name = "Opcoes Cupom Fiscal Grupo Desconto Usuarios")
public class OpcoesCupomFiscalGrupoDesconto implements Serializable {

	private Long identificador;
	private Grupo grupo;
	private OpcoesCupomFiscal opcoesCupomFiscal;
	private Timestamp dataAtualizacao;
	private Double percentualDesconto;
	/**
	 * Starts at 1 for every new instance. The ativo column is not declared non-nullable, so
	 * calling setAtivo(null) persists a null.
	 */
	private Short ativo = 1;

	public OpcoesCupomFiscalGrupoDesconto() {
		// The percentual_desc column is nullable = false. This default lets a new row be inserted
		// without calling setPercentualDesconto, while passing null to the setter would make that
		// insert fail.
		this.percentualDesconto = 0.0;
	}

	@Id
	@Column(name = "ID_opc_cupom_fiscal_grupo_desc")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_opc_cupom_fiscal_grupo_desc")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * No fetch type is given, so the JPA default for many-to-one applies and the Grupo loads
	 * eagerly, unlike the lazy opcoesCupomFiscal below.
	 */
	@ManyToOne(targetEntity = Grupo.class)
	@JoinColumn(name = "ID_GRUPO")
	@DinamycReportMethods(name = "Grupo Usuarios")
	@ForeignKey(name = "FK_OPC_CUPOM_FIS_GRUPO_DES_GR")
	public Grupo getGrupo() {
		return grupo;
	}

	public void setGrupo(Grupo grupo) {
		this.grupo = grupo;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_OPCOES_CUPOM_FISCAL")
	@DinamycReportMethods(name = "Opcoes Cupom Fiscal")
	@ForeignKey(name = "FK_OPC_CUPOM_FIS_GRUPO_DES_OP")
	public OpcoesCupomFiscal getOpcoesCupomFiscal() {
		return opcoesCupomFiscal;
	}

	public void setOpcoesCupomFiscal(OpcoesCupomFiscal opcoesCupomFiscal) {
		this.opcoesCupomFiscal = opcoesCupomFiscal;
	}

	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name = "percentual_desc", scale = 15, precision = 2,nullable = false)
	@DinamycReportMethods(name = "Percentual de Desconto")
	public Double getPercentualDesconto() {
		return percentualDesconto;
	}

	public void setPercentualDesconto(Double percentualDesconto) {
		this.percentualDesconto = percentualDesconto;
	}

	@Column(name = "ativo")
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}
}
