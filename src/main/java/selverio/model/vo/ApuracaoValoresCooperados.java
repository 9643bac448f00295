package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "APURACAO_VALORES_COOPERADOS")
@QueryClassFinder(name = "apuração de Valores Cooperados")
@DinamycReportClass(name = "Apuração de Valores Cooperados")
public class ApuracaoValoresCooperados implements Serializable{

	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	/**
	 * Starts empty, never null, on a new instance.
	 */
	private List<ItemApuracaoValoresCooperados> valoresCooperados = new ArrayList<ItemApuracaoValoresCooperados>();
	private TipoCooperado tipoCooperado;
	private GrupoDeBaixa grupoBaixaRecebimento;
	private GrupoDeBaixa grupoBaixaPagamento;
	private Date dataInicial;
	private Date dataFinal;
	private ContaValores contaBaixas;

	/**
	 * Null until the first save takes a value from sequence GEN_APURACAO_VALORES_COOPERADOS.
	 */
	@Id
	@Column(name = "ID_APURACAO_VALORES_COOPERADOS", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_APURACAO_VALORES_COOPERADOS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
		public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_APU_VAL_COOP_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name="data_cadastro")
	@DinamycReportMethods(name="Data de Cadastro")
	@Temporal(TemporalType.DATE)
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Hibernate fills this timestamp on every update and uses it for optimistic locking. An update
	 * carrying an older value than the row fails, so this setter is not for business code.
	 */
	@Version
	@Column(name="data_atualizacao")
	@DinamycReportMethods(name="Data de Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * The item side owns the foreign key through its "apuracaoValoresCooperado" field. An item
	 * added here without that field pointing back is not linked when saved. With delete-orphan,
	 * removing an item from the list deletes its row.
	 */
	@OneToMany( fetch = FetchType.LAZY , mappedBy="apuracaoValoresCooperado", cascade={CascadeType.MERGE,CascadeType.PERSIST,CascadeType.REFRESH,CascadeType.ALL})
	@Cascade({org.hibernate.annotations.CascadeType.MERGE,org.hibernate.annotations.CascadeType.SAVE_UPDATE,org.hibernate.annotations.CascadeType.REFRESH,org.hibernate.annotations.CascadeType.PERSIST,org.hibernate.annotations.CascadeType.DELETE_ORPHAN,org.hibernate.annotations.CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Apuração Valores Cooperado")
	public List<ItemApuracaoValoresCooperados> getValoresCooperados() {
		return valoresCooperados;
	}



	/**
	 * With delete-orphan, Hibernate tracks removals on the collection it loaded. Changing that
	 * list in place is the usual pattern rather than swapping in a new one.
	 */
	public void setValoresCooperados(
			List<ItemApuracaoValoresCooperados> valoresCooperados) {
		this.valoresCooperados = valoresCooperados;
	}

	@Override
	public boolean equals(Object other) {
		if ((this == other)){
			return true;
		}
		if ((other == null)){
			return false;
		}
		if (!(other instanceof ApuracaoValoresCooperados)){
			return false;
		}

		// Until both sides have an identifier, equality falls back to object identity, so two
		// unsaved instances are never equal, even with the same data.
		if (this.getIdentificador() == null || ((ApuracaoValoresCooperados) other).getIdentificador() == null){
			return super.equals(other);
		}
		ApuracaoValoresCooperados castOther = (ApuracaoValoresCooperados) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * The hash comes only from the identifier, so it changes when the first save assigns one. An
	 * unsaved instance placed in a HashSet or HashMap key cannot be found there after it is
	 * persisted.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Cascade ALL on a many-to-one means saving or deleting this record does the same to its
	 * receipt write-off group. A group shared with another record would be deleted with this one.
	 */
	@ManyToOne(fetch=FetchType.LAZY, targetEntity=GrupoDeBaixa.class, cascade={CascadeType.ALL})
	@Cascade({org.hibernate.annotations.CascadeType.DELETE_ORPHAN,org.hibernate.annotations.CascadeType.ALL})
	@JoinColumn(name="id_grupo_baixa_recebimento")
	@DinamycReportMethods(name = "Grupo de Baixa Recebimento")
	@ForeignKey(name = "FK_APU_VAL_COOP_GR_BAIXA_REC")
	public GrupoDeBaixa getGrupoBaixaRecebimento() {
		return grupoBaixaRecebimento;
	}

	public void setGrupoBaixaRecebimento(GrupoDeBaixa grupoBaixaRecebimento) {
		this.grupoBaixaRecebimento = grupoBaixaRecebimento;
	}

	/**
	 * Same cascade as the receipt group: deleting this record also deletes its payment write-off
	 * group.
	 */
	@ManyToOne(fetch=FetchType.LAZY, targetEntity=GrupoDeBaixa.class, cascade={CascadeType.ALL})
	@Cascade({org.hibernate.annotations.CascadeType.DELETE_ORPHAN,org.hibernate.annotations.CascadeType.ALL})
	@JoinColumn(name="id_grupo_baixa_pagamento")
	@DinamycReportMethods(name = "Grupo de Baixa de Pagamento")
	@ForeignKey(name = "FK_APU_VAL_COOP_GR_BAIXA_PAG")
	public GrupoDeBaixa getGrupoBaixaPagamento() {
		return grupoBaixaPagamento;
	}

	public void setGrupoBaixaPagamento(GrupoDeBaixa grupoBaixaPagamento) {
		this.grupoBaixaPagamento = grupoBaixaPagamento;
	}

	/**
	 * Stored as DATE, so any time of day is dropped; the same applies to the final date and the
	 * registration date.
	 */
	@Column(name = "data_inicial")
	@DinamycReportMethods(name = "Data Inicial")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicial", name = "Data Inicial") })
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Column(name = "data_final")
	@DinamycReportMethods(name = "Data Final")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinal", name = "Data Final") })
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	@ManyToOne(fetch=FetchType.LAZY, targetEntity=TipoCooperado.class)
	@JoinColumn(name="id_tipo_cooperado")
	@DinamycReportMethods(name = "Tipo Cooperado")
	@ForeignKey(name = "FK_APU_VAL_COOP_TIPO_COOP")
	public TipoCooperado getTipoCooperado() {
		return tipoCooperado;
	}

	public void setTipoCooperado(TipoCooperado tipoCooperado) {
		this.tipoCooperado = tipoCooperado;
	}

	@ManyToOne(fetch=FetchType.LAZY, targetEntity=ContaValores.class)
	@JoinColumn(name="id_conta_baixas")
	@DinamycReportMethods(name = "Contas Baixas")
	@ForeignKey(name = "FK_APU_VAL_COOP_CONT_BAIXA")
	public ContaValores getContaBaixas() {
		return contaBaixas;
	}

	public void setContaBaixas(ContaValores contaBaixas) {
		this.contaBaixas = contaBaixas;
	}
}
