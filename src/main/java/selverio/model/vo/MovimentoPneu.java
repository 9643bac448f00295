/*
 * JPA entity for table MOVIMENTO_PNEU, where each row records one movement of a tyre (Pneu) under
 * a TipoMovimentoPneu. A row also holds odometer and groove readings and optional links to a
 * company, vehicle, axle position, third-party invoice item, recap, recap supplier and road type.
 * Rows form a chain through movimentoPneuAnterior, which points to another row of the same table.
 * Every association is fetched lazily, so it is read through the session that loaded the row.
 * Identity, equals and hashCode all rest on the sequence-generated identificador, and a Timestamp
 * @Version field guards concurrent updates.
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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="MOVIMENTO_PNEU")
@QueryClassFinder(name = "Movimento Pneu")
@DinamycReportClass(name = "Movimento Pneu")
public class MovimentoPneu implements Serializable {

	private Long identificador;
	private Date dataMovimento;
	private Empresa empresa;
	private TipoMovimentoPneu tipoMovimentoPneu;
	/**
	 * The numeric readings start at 0 rather than null, so a new instance persists 0 unless a
	 * setter passes another value, including null.
	 */
	private Double odometro = 0d;
	private Veiculo veiculo;
	private Pneu pneu;
	private PosicaoTipoVeiculo posicaoTipoVeiculo;
	private ItemNotaTerceiros itemNotaTerceiros;
	private Double sulco = 0d;
	private Recap recap;
	private String observacao;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	/**
	 * Link to an earlier row of this same table, letting code walk back through a tyre's movement
	 * history one row at a time.
	 */
	private MovimentoPneu movimentoPneuAnterior;
	/**
	 * Starts at 0 because its column is declared non-nullable, so a new row can be inserted
	 * without this value being set first.
	 */
	private Double odometroRodado = 0d;
	private Fornecedor fornecedorRecap;
	private TipoViaVeiculo tipoViaVeiculo;

	public MovimentoPneu() {
	}

	/**
	 * Stays null until the provider assigns a value drawn from the GEN_MOVIMENTO_PNEU sequence,
	 * normally when the entity is persisted.
	 */
	@Id
	@Column(name="ID_MOVIMENTO_PNEU")
	@GeneratedValue(strategy=GenerationType.AUTO, generator="sequence")
	@SequenceGenerator(name="sequence", sequenceName="GEN_MOVIMENTO_PNEU")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE stores only the calendar day, so any time-of-day in the Date passed in is
	 * not kept.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name="DATA_MOVIMENTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataMovimento", name = "Data Movimento") })
	@DinamycReportMethods(name = "Data Movimento")
	public Date getDataMovimento() {
		return dataMovimento;
	}

	public void setDataMovimento(Date dataMovimento) {
		this.dataMovimento = dataMovimento;
	}

	@OneToOne(optional=true, targetEntity=Empresa.class, fetch=FetchType.LAZY)
	@JoinColumn(name="ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name="FK_MOVIMENTO_PNEU_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * The finder entry uses the dotted path tipoMovimentoPneu.descricao, so a search by this label
	 * matches the related type's description, not its id.
	 */
	@OneToOne(targetEntity=TipoMovimentoPneu.class, fetch=FetchType.LAZY)
	@JoinColumn(name="ID_TIPO_MOVIMENTO_PNEU")
	@DinamycReportMethods(name = "Tipo Movimento Pneu")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "tipoMovimentoPneu.descricao", name = "Tipo Movimento Pneu") })
	@ForeignKey(name="FK_MOVIMENTO_PNEU_TIP_MOV")
	public TipoMovimentoPneu getTipoMovimentoPneu() {
		return tipoMovimentoPneu;
	}

	public void setTipoMovimentoPneu(TipoMovimentoPneu tipoMovimentoPneu) {
		this.tipoMovimentoPneu = tipoMovimentoPneu;
	}

	@Column(name="ODOMETRO", scale=15, precision=4)
	@DinamycReportMethods(name = "Odometro")
	public Double getOdometro() {
		return odometro;
	}

	public void setOdometro(Double odometro) {
		this.odometro = odometro;
	}

	@ManyToOne(optional=true, targetEntity=Veiculo.class, fetch=FetchType.LAZY)
	@JoinColumn(name="ID_VEICULO")
	@DinamycReportMethods(name = "Veiculo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "veiculo.placa", name = "Placa Veiculo") })
	@ForeignKey(name="FK_MOVIMENTO_PNEU_VEICULO")
	public Veiculo getVeiculo() {
		return veiculo;
	}

	public void setVeiculo(Veiculo veiculo) {
		this.veiculo = veiculo;
	}

	/**
	 * The four finder paths run through pneu, and two of them go on into pneu.produto, so a search
	 * can match a tyre by serie, numeroFogo, or its product's id or name.
	 */
	@ManyToOne(targetEntity=Pneu.class, fetch=FetchType.LAZY)
	@JoinColumn(name="ID_PNEU")
	@DinamycReportMethods(name = "Id Pneu")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "pneu.serie", name = "Serie Pneu"),@QueryFieldFinder(field = "pneu.numeroFogo", name = "Nr. Fogo Pneu"), @QueryFieldFinder(field = "pneu.produto.identificador", name = "Id. Produto"), @QueryFieldFinder(field = "pneu.produto.nome", name = "Nome Produto")})
	@ForeignKey(name="FK_MOVIMENTO_PNEU_PNEU")
	public Pneu getPneu() {
		return pneu;
	}

	public void setPneu(Pneu pneu) {
		this.pneu = pneu;
	}

	@ManyToOne(targetEntity=PosicaoTipoVeiculo.class, fetch=FetchType.LAZY)
	@JoinColumn(name="ID_POSICAO_TIPO_VEIC")
	@DinamycReportMethods(name = "Posicao Tipo Veiculo")
	@ForeignKey(name="FK_MOVIMENTO_PNEU_POS_TIP")
	public PosicaoTipoVeiculo getPosicaoTipoVeiculo() {
		return posicaoTipoVeiculo;
	}

	public void setPosicaoTipoVeiculo(
			PosicaoTipoVeiculo posicaoTipoVeiculo) {
		this.posicaoTipoVeiculo = posicaoTipoVeiculo;
	}

	@OneToOne(optional=true, targetEntity=ItemNotaTerceiros.class, fetch=FetchType.LAZY)
	@JoinColumn(name="ID_ITEM_NOTA_TERCEIROS")
	@DinamycReportMethods(name = "Item Nota Terceiros")
	@ForeignKey(name="FK_MOVIMENTO_PNEU_ITEM")
	public ItemNotaTerceiros getItemNotaTerceiros() {
		return itemNotaTerceiros;
	}

	public void setItemNotaTerceiros(
			ItemNotaTerceiros itemNotaTerceiros) {
		this.itemNotaTerceiros = itemNotaTerceiros;
	}

	@Column(name="SULCO", scale=15, precision=4)
	@DinamycReportMethods(name = "Sulco")
	public Double getSulco() {
		return sulco;
	}

	public void setSulco(Double sulco) {
		this.sulco = sulco;
	}

	/**
	 * Optional and lazy, and its finder searches on recap.descricao.
	 */
	@OneToOne(optional=true, targetEntity=Recap.class, fetch=FetchType.LAZY)
	@JoinColumn(name="ID_RECAP")
	@DinamycReportMethods(name = "Recap")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "recap.descricao", name = "Recap") })
	@ForeignKey(name="FK_MOVIMENTO_PNEU_RECAP")
	public Recap getRecap() {
		return recap;
	}

	public void setRecap(Recap recap) {
		this.recap = recap;
	}

	@Column(name="OBSERVACAO", length=500)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	@Temporal(TemporalType.DATE)
	@Column(name="DATA_CADASTRO")
	@DinamycReportMethods(name = "Data de Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version
	@Column(name="DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Equality uses only identificador. EqualsBuilder treats two nulls as equal, so any two
	 * unsaved instances compare equal.
	 */
	@Override public boolean equals(Object obj) {
		if (!(obj instanceof MovimentoPneu)) {
			return false;
		} else {
			MovimentoPneu vo = (MovimentoPneu) obj;
			// The other side's id is read through its getter, so a lazy proxy for the same row
			// reports the same id and still matches.
			return new EqualsBuilder().append(vo.getIdentificador(), this.identificador).isEquals();		
		}
	}

	@Override public int hashCode() {
		// Built from the same id as equals. The hash therefore changes when persistence assigns
		// the id, and two unsaved instances share one hash.
		return new HashCodeBuilder().append(this.identificador).toHashCode();
	}

	@Override public String toString() {
		// Returns the free-text note, which is null when no note was set.
		return observacao;
	}
	
	/**
	 * Optional self-join through ID_MOVIMENTO_PNEU_ANTERIOR; null marks a movement with no earlier
	 * one linked.
	 */
	@OneToOne(optional=true, targetEntity=MovimentoPneu.class, fetch=FetchType.LAZY)
	@JoinColumn(name="ID_MOVIMENTO_PNEU_ANTERIOR")
	@DinamycReportMethods(name = "Movimento Pneu Anterior")
	@ForeignKey(name="FK_MOVIMENTO_PNEU_MOV_PNEU")
	public MovimentoPneu getMovimentoPneuAnterior() {
		return movimentoPneuAnterior;
	}

	public void setMovimentoPneuAnterior(MovimentoPneu movimentoPneuAnterior) {
		this.movimentoPneuAnterior = movimentoPneuAnterior;
	}

	@Column(name="ODOMETRO_RODADO", scale=15, precision=4, nullable=false)
	@DinamycReportMethods(name = "Odometro Rodado")
	public Double getOdometroRodado() {
		return odometroRodado;
	}

	public void setOdometroRodado(Double odometroRodado) {
		this.odometroRodado = odometroRodado;
	}
	
	/**
	 * Optional supplier for the recap, kept as a separate link from recap itself.
	 */
	@ManyToOne(optional = true, targetEntity = Fornecedor.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_FORNECEDOR_RECAP")
	@DinamycReportMethods(name = "Fornecedor da Recapagem")
	@ForeignKey(name="FK_MOVIMENTO_PNEU_FORNE")
	public Fornecedor getFornecedorRecap() {
		return fornecedorRecap;
	}

	public void setFornecedorRecap(Fornecedor fornecedorRecap) {
		this.fornecedorRecap = fornecedorRecap;
	}
	
	/**
	 * No targetEntity is given, so the target type comes from the return type. optional is not set
	 * either, so the link is optional by JPA default.
	 */
	@ManyToOne(fetch=FetchType.LAZY )
	@JoinColumn(name="ID_TIPO_VIA_VEICULO")
	@DinamycReportMethods(name = "tipo Via Veiculo")
	@ForeignKey(name="FK_MOVIMENTO_PNEU_TP_VIA_P")
	public TipoViaVeiculo getTipoViaVeiculo() {
		return tipoViaVeiculo;
	}

	public void setTipoViaVeiculo(TipoViaVeiculo tipoViaVeiculo) {
		this.tipoViaVeiculo = tipoViaVeiculo;
	}
}
