/*
 * Maps one row of table jaia_terminal as a JPA entity with property access: the mapping
 * annotations sit on the getters, so the provider reads and writes state through the getter/setter
 * pairs rather than the fields directly. Each getter also carries @DinamycReportMethods with the
 * label under which that property is offered to dynamic reports, and only the identifier carries a
 * query-finder annotation. The entity holds an IP address, serial-port and small numeric settings,
 * a description and a lazily loaded link to its Empresa.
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
@Table(name = "jaia_terminal")
@QueryClassFinder(name = "Jaia Terminal")
@DinamycReportClass(name = "Jaia Terminal")
public class JaiaTerminal implements Serializable {

	/**
	 * Primary key, generated by the provider when the terminal is first persisted and null before
	 * that.
	 */
	private Long identificador;
	private String ipAddress;
	/**
	 * The numeric settings start at 0 rather than null, so a terminal saved without setting them
	 * stores 0 in these columns.
	 */
	private Short possuiBalanca = 0;
	private Short nrColunasLinha = 0;
	private Integer nrPortaSerial = 0;
	private String descricao;
	private Empresa empresa;
	private Short numeroCasasDecimais = 0;

	public JaiaTerminal() {
		super();
	}

	@Id
	@Column(name = "ID_jaia_terminal", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_jaia_terminal")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "ip_address", length = 100)
	@DinamycReportMethods(name = "Endereco IP")
	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	@Column(name = "possui_balanca")
	@DinamycReportMethods(name = "Possui Balanca")
	public Short getPossuiBalanca() {
		return possuiBalanca;
	}

	public void setPossuiBalanca(Short possuiBalanca) {
		this.possuiBalanca = possuiBalanca;
	}

	/**
	 * The property name differs from its column nr_porta_serial_balanca: JPQL uses nrPortaSerial,
	 * native SQL uses the column name.
	 */
	@Column(name = "nr_porta_serial_balanca")
	@DinamycReportMethods(name = "Porta Serial Balanca")
	public Integer getNrPortaSerial() {
		return nrPortaSerial;
	}

	public void setNrPortaSerial(Integer nrPortaSerial) {
		this.nrPortaSerial = nrPortaSerial;
	}

	@Column(name = "descricao", length = 350)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Lazy fetch: on a loaded terminal this may return a proxy that only queries the database when
	 * first used, which needs the persistence session to still be open.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_JAIA_TERMINAL_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "numero_casas_decimais")
	@DinamycReportMethods(name = "Numero casas decimais")
	public Short getNumeroCasasDecimais() {
		return numeroCasasDecimais;
	}

	public void setNumeroCasasDecimais(Short numeroCasasDecimais) {
		this.numeroCasasDecimais = numeroCasasDecimais;
	}

	/**
	 * Stored in column numero_colunas_linha; the setter's parameter is named nrColunas but assigns
	 * this same field.
	 */
	@Column(name = "numero_colunas_linha")
	@DinamycReportMethods(name = "Numero colunas linha")
	public Short getNrColunasLinha() {
		return nrColunasLinha;
	}

	public void setNrColunasLinha(Short nrColunas) {
		this.nrColunasLinha = nrColunas;
	}

}
