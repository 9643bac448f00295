/*
 * Maps one row of RPS_DADOS_OBRA to a persistent object holding a generated identifier, two short
 * code columns and an optional link to a CadastroNacionalObra record. The JPA annotations sit on
 * the getters, so the provider uses property access and reads and writes state through these
 * getter and setter pairs. Equality, hashing and the text form depend on the identifier alone.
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
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table RPS_DADOS_OBRA.
 */
@Entity
@Table(name = "RPS_DADOS_OBRA")
@QueryClassFinder(name = "RPS Dados Obra")
@DinamycReportClass(name = "RPS Dados Obra")
public class RpsDadosObra implements Serializable {

	private Long identificador;
	/**
	 * Both short codes start at 0, so a new instance persists 0 rather than null unless a setter
	 * changes them; passing null to a setter still stores null.
	 */
	private Short informarDadosObra = 0;
	private Short tipoObraConstrucao = 0;
	private CadastroNacionalObra cadastroNacionalObra;

	/**
	 * The identifier is assigned on persist from database sequence GEN_RPS_DADOS_OBRA and is null
	 * before that.
	 */
	@Id
	@Column(name = "ID_RPS_DADOS_OBRA")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_RPS_DADOS_OBRA")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "INFORMAR_DADOS_OBRA")
	@DinamycReportMethods(name = "Informar Dados Obra")
	public Short getInformarDadosObra() {
		return informarDadosObra;
	}

	public void setInformarDadosObra(Short informarDadosObra) {
		this.informarDadosObra = informarDadosObra;
	}

	@Column(name = "TIPO_OBRA_CONSTRUCAO")
	@DinamycReportMethods(name = "Tipo Obra Construcao")
	public Short getTipoObraConstrucao() {
		return tipoObraConstrucao;
	}

	public void setTipoObraConstrucao(Short tipoObraConstrucao) {
		this.tipoObraConstrucao = tipoObraConstrucao;
	}

	/**
	 * Fetched lazily, so this getter may return a proxy whose state is loaded on first access,
	 * which needs an open persistence context.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CADASTRO_NACIONAL_OBRA")
	@ForeignKey(name = "FK_RPS_DADOS_OBRA_CAD_NAC_OBRA")
	@DinamycReportMethods(name = "Cadastro Nacional Obra")
	public CadastroNacionalObra getCadastroNacionalObra() {
		return cadastroNacionalObra;
	}

	public void setCadastroNacionalObra(CadastroNacionalObra cadastroNacionalObra) {
		this.cadastroNacionalObra = cadastroNacionalObra;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof RpsDadosObra)) {
			return false;
		}
		RpsDadosObra castOther = (RpsDadosObra) other;
		// A saved instance never equals an unsaved one, and when only this side is null
		// EqualsBuilder returns false as well.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Since only the identifier is hashed, the hash changes when persist first assigns it.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Gives the identifier as text, for example "7", or "null" for an unsaved row.
		return String.valueOf(getIdentificador());
	}
}
