/*
 * JPA entity for table serial_sistema that stores a serial key (chave) for an Empresa, with a
 * registration date and a limit date. Mapping uses property access through the annotated getters,
 * and every property is also exposed to dynamic reports.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "serial_sistema")
@QueryClassFinder(name = "Serial Sistema")
@DinamycReportClass(name = "Serial Sistema")
public class SerialSistema implements Serializable {

	private Long identificador;
	/**
	 * Mapped with TemporalType.DATE, so only the day is stored and any time of day is dropped.
	 */
	private Date dataCadastro;
	private Empresa empresa;
	private String chave;
	private Date dataLimite;

	/**
	 * The id stays null until persist and is then taken from the GEN_serial_sistema sequence.
	 */
	@Id
	@Column(name = "ID_serial_sistema")
	@GeneratedValue(generator = "sequence", strategy = javax.persistence.GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_serial_sistema")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_SERIAL_SISTEMA_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * The column holds at most 150 characters. The setter does not check the length, so a longer
	 * key fails when written to the database.
	 */
	@Column(name = "chave", length = 150)
	@DinamycReportMethods(name = "Chave")
	public String getChave() {
		return chave;
	}

	public void setChave(String key) {
		this.chave = key;
	}

	@Column(name = "data_limite")
	@DinamycReportMethods(name = "Data Limite")
	public Date getDataLimite() {
		return dataLimite;
	}

	public void setDataLimite(Date data) {
		this.dataLimite = data;
	}

}
