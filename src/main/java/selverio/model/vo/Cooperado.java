/*
 * Maps a Cooperado row to an entity with a Cliente and a TipoCooperado, both reached through lazy
 * many-to-one links. It also holds a member code and three rates, SENAR, RAT and INSS, each paired
 * with a short type flag, plus an active flag. The mapping is read from the getters because @Id is
 * on a getter. The rate and flag fields start with fixed defaults, so a freshly built instance
 * already has values for the columns it writes. toString delegates to the linked Cliente.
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "Cooperado")
@DinamycReportClass(name = "Cooperado")
@QueryClassFinder(name = "Cooperado")
public class Cooperado implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Cliente cliente;
	private String codigoCooperado;
	/**
	 * Rates start at 0 so a new member writes zero, not null. aliq_rat and aliq_inss are declared
	 * nullable=false, so keep those two non-null when calling their setters.
	 */
	private Double aliquotaSenar = 0D;
	private Double aliquotaRAT = 0D;
	private Double aliquotaInss = 0D;
	private TipoCooperado tipoCooperado;
	/**
	 * The three type flags start at 0 and ativo starts at 1, so a newly built member counts as
	 * active unless ativo is changed.
	 */
	private Short tipoRAT = 0;
	private Short tipoSenar = 0;
	private Short tipoInss = 0;
	private Short ativo = 1;

	/**
	 * The key comes from the sequence GEN_cooperado and stays null until the first persist.
	 */
	@Id
	@Column(name = "ID_COOPERADO")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_cooperado")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Id. Cooperado") })
	@DinamycReportMethods(name = "Id. Cooperado")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * This is the version column: the provider stamps it on each update and uses it for optimistic
	 * locking.
	 */
	@Version
	@Column(name = "data_Atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Besides the join on ID_CLIENTE, this getter declares two search fields that walk
	 * cliente.pessoa: the name, up to 60 characters, and the CNPJ/CPF, up to 18. Renaming a
	 * property along that path means updating these path strings too.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Cliente.class)
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "cliente.pessoa.nome", name = "Nome Cooperado", length = 60),
			@QueryFieldFinder(field = "cliente.pessoa.complemento.cnpj", name = "CNPJ/CPF Cooperado", length = 18) })
	@JoinColumn(name = "ID_CLIENTE")
	@DinamycReportMethods(name = "Cliente")
	@ForeignKey(name = "FK_cooperado_cliente")
	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	/**
	 * codigo_cooperado holds at most 25 characters and is also declared as a search field.
	 */
	@Column(name = "codigo_cooperado", length = 25)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigoCooperado", name = "Codigo Cooperado") })
	@DinamycReportMethods(name = "Codigo Cooperado")
	public String getCodigoCooperado() {
		return codigoCooperado;
	}

	public void setCodigoCooperado(String codigoCooperado) {
		this.codigoCooperado = codigoCooperado;
	}

	@Column(name = "aliq_senar", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Aliquota Senar")
	public Double getAliquotaSenar() {
		return aliquotaSenar;
	}

	public void setAliquotaSenar(Double aliquotaSenar) {
		this.aliquotaSenar = aliquotaSenar;
	}

	@Column(name = "aliq_rat", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Aliquota RAT")
	public Double getAliquotaRAT() {
		return aliquotaRAT;
	}

	public void setAliquotaRAT(Double aliquotaRAT) {
		this.aliquotaRAT = aliquotaRAT;
	}

	@Column(name = "aliq_inss", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Aliquota INSS")
	public Double getAliquotaInss() {
		return aliquotaInss;
	}

	public void setAliquotaInss(Double aliquotaInss) {
		this.aliquotaInss = aliquotaInss;
	}

	/**
	 * The member type is optional, because no nullable=false is set, and it is loaded lazily on
	 * first access.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCooperado.class)
	@JoinColumn(name = "ID_TIPO_COOPERADO")
	@DinamycReportMethods(name = "Tipo Cooperado")
	@ForeignKey(name = "FK_cooperado_tp_coop")
	public TipoCooperado getTipoCooperado() {
		return tipoCooperado;
	}

	public void setTipoCooperado(TipoCooperado tipoCooperado) {
		this.tipoCooperado = tipoCooperado;
	}

	@Column(name = "tipo_rat")
	@DinamycReportMethods(name = "Tipo RAT")
	public Short getTipoRAT() {
		return tipoRAT;
	}

	public void setTipoRAT(Short tipoRAT) {
		this.tipoRAT = tipoRAT;
	}

	@Column(name = "tipo_senar")
	@DinamycReportMethods(name = "Tipo Senar")
	public Short getTipoSenar() {
		return tipoSenar;
	}

	public void setTipoSenar(Short tipoSenar) {
		this.tipoSenar = tipoSenar;
	}

	@Column(name = "tipo_inss")
	@DinamycReportMethods(name = "Tipo Inss")
	public Short getTipoInss() {
		return tipoInss;
	}

	public void setTipoInss(Short tipoInss) {
		this.tipoInss = tipoInss;
	}

	/**
	 * ativo is a Short flag, not a boolean; new instances hold 1.
	 */
	@Column(name = "ativo")
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	@Override
	public String toString() {
		// toString needs cliente to be set. Because the link is lazy, the call may load the
		// Cliente and so needs an open session.
		return cliente.toString();
	}
}
