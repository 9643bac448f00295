/*
 * Maps SECF_PAG_REM_BRASIL_EXTERIOR rows: each links one SpedEcf and one Pais and owns a list of
 * SecfDemaisInfoPagRemessasBrasilExterior children. The children hold the foreign key through
 * their pagamentosRemessas property, every JPA operation on this row cascades to them, and a child
 * taken out of the list is deleted. Identity rests on the sequence-generated identificador.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import java.io.Serializable;
import java.util.ArrayList;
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
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table SECF_PAG_REM_BRASIL_EXTERIOR.
 */
@Entity
@Table(name = "SECF_PAG_REM_BRASIL_EXTERIOR")
@QueryClassFinder(name = "Secf Pagamentos Remessas Brasil Exterior")
@DinamycReportClass(name = "Secf Pagamentos Remessas Brasil Exterior")
public class SecfPagamentosRemessasBrasilExterior implements Serializable {

	private Long identificador;
	private SpedEcf spedEcf;
	private Pais pais;
	/**
	 * Starts as an empty ArrayList so a new instance can take children without a null check; on a
	 * loaded row Hibernate puts its own collection here through the setter.
	 */
	private List<SecfDemaisInfoPagRemessasBrasilExterior> registrosX451 = new ArrayList<SecfDemaisInfoPagRemessasBrasilExterior>();

	/**
	 * Null until persist; then from the sequence GEN_SECF_PAG_REM_BRASIL_EXTERI.
	 */
	@Id
	@Column(name = "ID_SECF_PAG_REM_BRASIL_EXTERIOR")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SECF_PAG_REM_BRASIL_EXTERI")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SPED_ECF")
	@ForeignKey(name = "FK_SEC_PAG_REM_BRA_EXT_SPED_ECF")
	@DinamycReportMethods(name = "Sped Ecf")
	public SpedEcf getSpedEcf() {
		return spedEcf;
	}

	public void setSpedEcf(SpedEcf spedEcf) {
		this.spedEcf = spedEcf;
	}

	/**
	 * Lazy like spedEcf: a loaded row may hold a Pais proxy that needs an open session to read
	 * beyond its id.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PAIS")
	@ForeignKey(name = "FK_SECF_PAG_REM_BRA_EXTERI_PAIS")
	@DinamycReportMethods(name = "Pais")
	public Pais getPais() {
		return pais;
	}

	public void setPais(Pais pais) {
		this.pais = pais;
	}

	/**
	 * mappedBy makes this the inverse side, so a child added here gets its link written only if
	 * its pagamentosRemessas also points to this row.
	 */
	@OneToMany(mappedBy = "pagamentosRemessas", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	@DinamycReportMethods(name = "Registros X451")
	public List<SecfDemaisInfoPagRemessasBrasilExterior> getRegistrosX451() {
		return registrosX451;
	}

	/**
	 * With orphanRemoval, Hibernate tracks the collection instance it loaded; swapping in a new
	 * list on a managed row can make Hibernate fail at flush, so changing the existing list is the
	 * usual route.
	 */
	public void setRegistrosX451(List<SecfDemaisInfoPagRemessasBrasilExterior> registrosX451) {
		this.registrosX451 = registrosX451;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof SecfPagamentosRemessasBrasilExterior)) {
			return false;
		}
		SecfPagamentosRemessasBrasilExterior castOther = (SecfPagamentosRemessasBrasilExterior) other;
		// A null identifier on the argument ends the check with false.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hash uses identificador only, so it shifts when persist assigns the id.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Shows the id only, "null" before persist; children and links are not printed.
		return String.valueOf(getIdentificador());
	}
}
